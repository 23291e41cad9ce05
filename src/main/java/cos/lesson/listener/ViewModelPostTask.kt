/*
 * On retry, re-posts the activity's timeTableId to the view model's timeTableIdTrigger; a null id
 * posts nothing.
 */
package cos.lesson.listener

import app.loading.tips.RetryListener
import cn.seldatra.istudy.course.ui.TimeTableActivity

class ViewModelPostTask(private val activity: TimeTableActivity) : RetryListener() {
    override fun onRetry() {
        val viewModel = activity.courseListViewModel
        activity.timeTableId?.let {
            viewModel.timeTableIdTrigger.postValue(it)
        }
    }
}
