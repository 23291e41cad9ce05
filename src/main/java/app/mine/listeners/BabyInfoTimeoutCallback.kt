/*
 * Retrying writes 1 to the kid view model's kidIdTrigger; every retry writes the same value.
 */
package app.mine.listeners

import app.loading.tips.RetryListener
import cn.seldatra.istudy.mine.ui.EditBabyInfoActivity

class BabyInfoTimeoutCallback(
    private val host: EditBabyInfoActivity
) : RetryListener() {
    override fun onRetry() {
        host.kidVM.kidIdTrigger.value = 1
    }
}
