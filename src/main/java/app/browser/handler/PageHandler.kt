/*
 * Handles the "page" bridge namespace: closing the hosting screen or posting a result to it,
 * opening a URL through DispatchFactory, and starting a native screen whose outcome arrives later.
 * For "native", the JS callback is parked in pendingCallbacks under a generated key, and a
 * PageResultCallback holding that key answers it later. The class is abstract, so only subclasses
 * are registered.
 */
package app.browser.handler

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import app.browser.bridge.ActivityBridgeHandler
import app.browser.bridge.BridgeContext
import app.browser.bridge.ResponseCallback
import app.core.ResultCallback
import cn.seldatra.istudy.App
import cn.seldatra.istudy.dispatch.DispatchFactory
import cn.seldatra.istudy.dispatch.ICallback
import com.seldatra.android.browser.handler.ResData
import org.json.JSONObject
import java.lang.ref.WeakReference

// 页面控制
abstract class PageHandler : ActivityBridgeHandler {

    abstract class KeyedCallback(val key: String) : ResultCallback<JSONObject>

    // 回调异步执行需要的 Map
    val pendingCallbacks = HashMap<String, WeakReference<ResponseCallback>>()

    final override fun name(): String {
        return "page"
    }

    final override fun handle(
        bridge: BridgeContext, action: String?,
        json: String?, callback: ResponseCallback
    ) {
        // A null action is rejected as "page.null" before the payload is parsed; a null payload
        // parses as an empty object.
        action ?: run {
            callback.respond(ResData.unsupported(name() + "." + "null").toString())
            return
        }
        val data = JSONObject(json ?: "{}")

        when (action) {
            "close" -> {
                // close and result both pass the raw payload to the host with code -1. Only close
                // also closes the bridge, and neither answers the JS callback.
                sendResult(bridge, -1, json, true)
                return
            }

            "result" -> {
                sendResult(bridge, -1, json, false)
                return
            }

            "open" -> {
                val url = data.getString("url") ?: run {
                    callback.respond(ResData.error("url not be null").toString())
                    return
                }
                val title = data.optString("title")
                val fullscreen = data.optInt("fullscreen")

                var err = -1
                // err stays -1, giving "open failed", when DispatchFactory returns null or no
                // current activity is alive.
                DispatchFactory.create(url)?.let {
                    App.currentActivity?.get()?.let { act ->
                        it.handle(act)
                        err = 0
                    }
                }
                if (err < 0) {
                    callback.respond(ResData.error("open failed").toString())
                    return
                }
                callback.respond(ResData(err).toString())
                return
            }

            "native" -> {
                val jsonUrl = data.getString("url") ?: run {
                    callback.respond(ResData.error("url not be null").toString())
                    return
                }

                val cbKey = "ck_" + SystemClock.elapsedRealtime()
                // The callback is held weakly, so if the JS callback is collected, later results
                // are dropped.
                pendingCallbacks[cbKey] = WeakReference(callback)
                val params = try {
                    data.getJSONObject("params")
                } catch (e: Exception) {
                    null
                }
                val listener = PageResultCallback(this, cbKey, cbKey)
                // Only "istudy" URLs whose dispatcher implements ICallback can report back. These
                // return right after handing off and leave the entry parked.
                if (jsonUrl.startsWith("istudy")) {
                    val fs = DispatchFactory.create(jsonUrl)
                    if (fs is ICallback) {
                        App.currentActivity?.get()?.let {
                            fs.handle(it, listener)
                            return
                        }
                    }
                }
                // In every other case the parked entry is removed and "native failed" is returned.
                pendingCallbacks.remove(cbKey)
                callback.respond(ResData.error("native failed").toString())
                return
            }
        }
        callback.respond(ResData.unsupported(name()).toString())
    }

    override fun release() {
    }

    override fun onBackPressed(activity: Activity): Boolean {
        return false
    }

    override fun onDestroy(activity: Activity) {}

    override fun onActivityResult2(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * A null payload sends a null Bundle, and the bridge is closed only after the event is
     * delivered.
     */
    fun sendResult(bridge: BridgeContext, resultCode: Int, data: String?, finish: Boolean) {
        var extData: Bundle? = null
        data?.let {
            extData = Bundle().apply {
                putString("data", data)
            }
        }
        bridge.handleEvent(resultCode, extData)
        if (finish) {
            bridge.close()
        }
    }
}
