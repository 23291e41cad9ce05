/*
 * Retry callback that re-requests the lesson through the activity's view model. lessonId must
 * already be set when onRetry runs.
 */
package app.lesson.ui

import app.loading.tips.RetryListener
import cn.seldatra.istudy.lesson.LessonActivity

class LessonRetryTask(private val owner: LessonActivity) : RetryListener() {
    override fun onRetry() {
        LessonActivity.obtainViewModel(owner).requestLesson(owner.lessonId!!)
    }
}
