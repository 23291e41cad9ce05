/*
 * Turns a login result into a bridge response: the result code picks a ResData code and message,
 * the received JSON becomes its data, and the serialized ResData goes to the bridge callback, if
 * one was given.
 */
package app.browser.handler

import app.browser.bridge.ResponseCallback
import app.core.ResultCallback
import app.log2.Logger
import com.seldatra.android.browser.handler.ResData
import org.json.JSONObject

class LoginCallback(private val callback: ResponseCallback?) : ResultCallback<JSONObject> {
    override fun onResult(code: Int, data: JSONObject) {
        var data: JSONObject? = data
        data = data as JSONObject?
        Logger.log("xxxxxx", "login.callback received")
        if (callback != null) {
            val res = ResData()
            // A code other than 1, 0 or -1 matches no branch, so ResData keeps its default code
            // and msg.
            when (code) {
                1 /* login ok */ -> {
                    res.code = 1
                    res.msg = "login OK"
                }
                0 /* log out */ -> {
                    res.code = 0
                    res.msg = "log out"
                }
                -1 /* canceled */ -> {
                    res.code = -1
                    res.msg = "canceled"
                }
            }
            res.data = data
            Logger.log("xxxxxx", "login.callback received, onCallBack")
            callback.respond(res.toString())
        }
    }
}
