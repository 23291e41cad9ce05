/*
 * Echoes the payload back to the caller, whatever the action, inside a ResData with code 0 and the
 * message "data received".
 */
package app.browser.handler

import app.browser.bridge.BridgeContext
import app.browser.bridge.BridgeHandler
import app.browser.bridge.ResponseCallback
import com.seldatra.android.browser.handler.ResData
import org.json.JSONObject

class TestHandler: BridgeHandler {
    override fun name(): String {
        return "test"
    }

    override fun handle(bridge: BridgeContext, action: String?, json: String?, callback: ResponseCallback) {
        val resData = ResData(code = 0, msg = "data received")
        // A null payload echoes as an empty object; invalid JSON throws instead of replying.
        resData.data = JSONObject(json ?: "{}")
        callback.respond(resData.toString())
    }

    override fun release() {
    }

}
