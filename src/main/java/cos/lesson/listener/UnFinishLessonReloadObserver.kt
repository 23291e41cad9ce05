/*
 * The emitted value is ignored; each change logs a refresh and calls the activity's loadData
 * again.
 */
package cos.lesson.listener

import androidx.lifecycle.Observer
import app.log2.Logger
import cn.seldatra.istudy.course.ui.UnFinishLessonActivity

/**
 * 刷新通知的观察
 */
class UnFinishLessonReloadObserver<T>(private val activity: UnFinishLessonActivity) : Observer<T> {
    override fun onChanged(it: T) {
        Logger.log("lesson", "refresh")
        activity.loadData()
    }
}
