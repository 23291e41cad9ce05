/*
 * Reports whether an external app is installed. Only the "wechat" action is recognised, and every
 * other action, including null, gets ResData.unsupported.
 */
package app.browser.handler

import android.content.pm.PackageManager
import app.browser.bridge.BridgeContext
import app.browser.bridge.BridgeHandler
import app.browser.bridge.ResponseCallback
import app.core.AppConfigHolder
import com.seldatra.android.browser.handler.ResData

/**
 * 应用是否可用
 */
class AvailableHandler : BridgeHandler {
    override fun name(): String {
        return "available"
    }

    override fun handle(bridge: BridgeContext, action: String?, json: String?, callback: ResponseCallback) {
        when (action) {
            "wechat" -> {
                var result = false
                try {
                    val pm = AppConfigHolder.application.packageManager
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which leaves result false. The flag also includes packages kept in an
                    // uninstalled state.
                    val pi = pm.getPackageInfo("com.tencent.mm", PackageManager.GET_UNINSTALLED_PACKAGES)
                    result = (pi != null)
                } catch (ignore: PackageManager.NameNotFoundException) {
                }
                // Answers with code 1 when the package is present and 0 otherwise.
                callback.respond(ResData(if (result) 1 else 0).toString())
            }
            else -> callback.respond(ResData.unsupported(name()).toString())
        }
    }

    override fun release() {
    }
}
