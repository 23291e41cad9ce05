/*
 * On every change of the observed string, whatever its value, logs and asks the view model to
 * reload the lesson. lessonId must be non-null here, or !! throws.
 */
package app.lesson.ui

import androidx.lifecycle.Observer
import app.log2.Logger
import cn.seldatra.istudy.lesson.LessonActivity

class LessonRefreshObserver<T>(private val activity: LessonActivity): Observer<String?> {
    override fun onChanged(its: String?) {
        Logger.log("lesson", "refresh")
        LessonActivity.obtainViewModel(activity)
            .requestLesson(activity.lessonId!!)
    }
}
