/*
 * Retry handler for the homework comment screen's loading tips; a retry calls the activity's
 * reloadComments.
 */
package app.homework.listener

import app.loading.tips.RetryListener
import cn.seldatra.istudy.homework.ui.HomeworkCommentActivity

class HomeworkRefreshTask(private val activity: HomeworkCommentActivity) :
    RetryListener() {
    override fun onRetry() {
        //刷新逻辑
        activity.reloadComments()
    }
}
