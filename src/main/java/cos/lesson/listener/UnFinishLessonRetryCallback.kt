/*
 * Each time the retry listener fires, the activity's loadData runs again.
 */
package cos.lesson.listener

import app.loading.tips.RetryListener
import cn.seldatra.istudy.course.ui.UnFinishLessonActivity

class UnFinishLessonRetryCallback(private val activity: UnFinishLessonActivity) : RetryListener() {
    override fun onRetry() {
        activity.loadData()
    }
}
