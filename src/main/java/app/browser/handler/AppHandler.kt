/*
 * Answers the "app" bridge call with identity fields read from AppConfigHolder, ignoring the
 * action and payload, and replies right away with one ResData whose data is that JSON object.
 */
package app.browser.handler

import app.browser.bridge.BridgeContext
import app.browser.bridge.BridgeHandler
import app.browser.bridge.ResponseCallback
import app.core.AppConfigHolder
import com.seldatra.android.browser.handler.ResData
import org.json.JSONObject

/**
 * 应用信息
 */
class AppHandler : BridgeHandler {
    override fun name(): String {
        return "app"
    }

    /**
     * Every action gets the same reply; appId and hirer both come from AppConfigHolder.hirer, and
     * verCode and verName both come from buildNumber.
     */
    override fun handle(bridge: BridgeContext, action: String?, json: String?, callback: ResponseCallback) {
        var resData = ResData()
        val data = JSONObject()
        data.put("appId", AppConfigHolder.hirer)
        data.put("caller", AppConfigHolder.caller)
        data.put("hirer", AppConfigHolder.hirer)
        data.put("channel", AppConfigHolder.platform)
        data.put("deviceId", AppConfigHolder.deviceId)
        data.put("pkgName", AppConfigHolder.application.packageName)
        data.put("verCode", AppConfigHolder.buildNumber)
        data.put("verName", AppConfigHolder.buildNumber)
        resData.data = data

        callback.respond(resData.toString())
    }

    override fun release() {
    }
}
