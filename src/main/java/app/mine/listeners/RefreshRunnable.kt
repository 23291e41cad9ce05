/*
 * When run, calls EditBabyInfoActivity.retryLoad with the task's activity.
 */
package app.mine.listeners

import cn.seldatra.istudy.mine.ui.EditBabyInfoActivity

class RefreshRunnable(
    private val task: BabyInfoRefreshTask
) : Runnable {
    override fun run() {
        EditBabyInfoActivity.retryLoad(task.activity)
    }
}
