/*
 * Starts an upgrade check for a given UpdateCallback. If AppUpdater's state is already 2, the
 * callback gets onFailure(-1, ...) at once; otherwise state becomes 2 and a CheckCallbackChain
 * wraps the callback.
 */
package app.mine.upgrade

import app.log2.Logger
import app.upgrade.AppUpdater
import app.upgrade.CheckCallbackChain
import app.upgrade.view.UpdateCallback

class CheckUpdateAction(private val callback: UpdateCallback) : () -> Unit {
    override fun invoke() {
        val updater = AppUpdater.instance
        if (updater.state == 2) {
            Logger.log("Upgrade", "autoCheckUpdate already executed ")
            callback.onFailure(-1, "正在更新中...")
            return
        }
        synchronized(updater) { updater.state = 2 }
        updater.config.notifier.checkUpgrade(CheckCallbackChain(updater, callback))
    }
}
