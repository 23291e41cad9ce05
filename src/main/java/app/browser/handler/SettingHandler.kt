/*
 * Passes the whole payload, as JSON, to the bridge's updatePageConfig for any action and replies
 * with code 0.
 */
package app.browser.handler

import app.browser.bridge.BridgeContext
import app.browser.bridge.BridgeHandler
import app.browser.bridge.ResponseCallback
import com.seldatra.android.browser.handler.ResData
import org.json.JSONObject

/**
 * 客户端配置
 */
class SettingHandler : BridgeHandler {
    override fun name(): String {
        return "setting"
    }

    override fun handle(bridge: BridgeContext, action: String?, json: String?, callback: ResponseCallback) {
        // A null payload becomes an empty object; malformed JSON throws before any reply is sent.
        val data = JSONObject(json ?: "{}")
        bridge.updatePageConfig(data)
        callback.respond(ResData(0).toString())
    }

    override fun release() {
    }
}
