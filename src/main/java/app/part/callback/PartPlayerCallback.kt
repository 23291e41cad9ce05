/*
 * Retrying from the loading view asks the cover activity to refresh its view model.
 */
package app.part.callback

import app.loading.tips.RetryListener
import cn.seldatra.istudy.part.ui.PartCoverActivity

class PartPlayerCallback(private val parent: PartCoverActivity) : RetryListener() {

    override fun onRetry() {
        parent.updateViewModel();
    }
}
