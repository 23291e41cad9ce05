/*
 * Handles the "pay" bridge namespace. "launch" starts OrderPayingActivity, and "result" forwards a
 * payload to the host. For launch, the JS callback is stored in pendingCallbacks under a key. A
 * PayLaunchCallback with that key is wrapped in a PayResultListener registered on PayManager. When
 * the payment finishes, the listener answers the stored callback, notifies the host and
 * unregisters itself.
 */
package app.browser.handler

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import app.browser.bridge.BridgeContext
import app.browser.bridge.BridgeHandler
import app.browser.bridge.ResponseCallback
import app.cache.JsonUtils
import app.core.AppConfigHolder
import app.pay.PayManager
import app.pay.ui.PayMethodListType
import com.seldatra.android.browser.handler.ResData
import com.seldatra.android.pay.PayMethod
import com.seldatra.android.pay.PayParams
import com.seldatra.android.pay.ui.OrderPayingActivity
import org.json.JSONObject

class PayHandler : BridgeHandler {
    override fun name(): String {
        return "pay"
    }

    /**
     * Holds JS callbacks waiting for a payment outcome, keyed by "ck_" plus elapsedRealtime;
     * PayLaunchCallback removes each entry.
     */
    val pendingCallbacks = HashMap<String, ResponseCallback>()

    override fun handle(
        bridge: BridgeContext, action: String?,
        json: String?, callback: ResponseCallback) {
        action ?: run {
            callback.respond(ResData.unsupported(name() + "." + "null").toString())
            return
        }
        when (action) {
            "launch" -> {
                val data = JSONObject(json ?: "{}")
                val cbKey = "ck_" + SystemClock.elapsedRealtime()
                pendingCallbacks[cbKey] = callback

                val ph = PayLaunchCallback(this, cbKey, bridge)
                val resultListener = PayResultListener(ph)
                // The listener is registered before the screen starts. launch itself never answers
                // the callback and leaves that to the listener.
                PayManager.getInstance().callbacks.add(resultListener)

                // optString with a null fallback yields null for absent keys.
                val orderId = data.optString("order", null)
                val payMethod = data.optString("payMethod", null)
                // 第三方参数
                val _3rdParams = data.optString("_3rdParams", null)
                val listType = PayMethodListType().type

                // 进入支付页面
                val context = AppConfigHolder.application
                // When third-party parameters are present, only they and payMethod go to the pay
                // screen; order and payMethods are not used.
                if (_3rdParams != null) {
                    val params = PayParams()
                    params.payMethod = payMethod
                    params._3rdParams = _3rdParams
                    val intent = Intent(context, OrderPayingActivity::class.java)
                    intent.putExtra("_-_order_params_-_", params)
                    // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                    // application context rather than an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    return
                }
                val params = PayParams()
                params.order = orderId
                params.payMethod = payMethod

                // A payMethods array is parsed into PayMethod objects only when no single
                // payMethod was given.
                if (TextUtils.isEmpty(payMethod) && data.has("payMethods")) {
                    val plist = JsonUtils.fromJsonSafe<MutableList<PayMethod>>(
                        data.optJSONArray("payMethods").toString(),
                        listType
                    )
                    params.payMethods = plist
                }
                val intent = Intent(context, OrderPayingActivity::class.java)
                intent.putExtra("_-_order_params_-_", params)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                return
            }
            "result" -> {
                var extData: Bundle? = null
                json?.let {
                    extData = Bundle().apply {
                        putString("data", json)
                    }
                }
                // Reports -1 to the host with the payload in a Bundle under "data"; no reply goes
                // to the JS callback.
                bridge.handleEvent(-1, extData)
                return
            }

        }
        callback.respond(ResData.unsupported(name()).toString())
    }

    override fun release() {
    }
}
