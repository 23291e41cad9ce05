/*
 * Starts one automatic upgrade check. When AppUpdater's state is already 2, it only logs;
 * otherwise it sets state 2 under the updater's lock and calls the notifier with an
 * AutoCheckCallback.
 */
package app.mine.upgrade

import app.log2.Logger
import app.upgrade.AppUpdater
import app.upgrade.AutoCheckCallback

object AutoCheckAction : () -> Unit {
    override fun invoke() {
        val updater = AppUpdater.instance

        Logger.log("Upgrade", "autoCheckUpdate start")
        if (updater.state == 2) {
            Logger.log("Upgrade", "autoCheckUpdate already executed ")
            return
        }
        synchronized(updater) { updater.state = 2 }

        // 去检查升级
        updater.config.notifier.checkUpgrade(AutoCheckCallback(updater))
    }
}
