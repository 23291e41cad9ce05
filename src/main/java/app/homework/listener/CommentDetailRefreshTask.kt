/*
 * Retry handler for the comment detail screen's loading tips; a retry calls the activity's
 * loadComment again.
 */
package app.homework.listener

import app.loading.tips.RetryListener
import cn.seldatra.istudy.homework.ui.CommmentDetailActivity

class CommentDetailRefreshTask(private val activity: CommmentDetailActivity) : RetryListener() {
    override fun onRetry() {
        //处理加载失败，点击刷新的具体逻辑
        activity.loadComment()
    }
}
