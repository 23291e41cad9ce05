/*
 * Turns a payment outcome into a reply for the stored JS callback and an event for the host. It
 * then drops the stored callback so each launch is answered at most once.
 */
package app.browser.handler

import app.browser.bridge.BridgeContext
import app.core.ResultCallback
import com.seldatra.android.browser.handler.ResData

class PayLaunchCallback(val owner: PayHandler,
                        val key: String,
                        val bridge: BridgeContext):
    ResultCallback<String> {
    override fun onResult(resultCode: Int, msg: String) {
        owner.pendingCallbacks[key]?.let {
            val data = ResData(0, null)
            // Codes 0, -1, 1 and -2 are copied into the reply; any other code leaves it at 0.
            when (resultCode) {
                0 -> {
                    data.code = 0
                    // 取消
                }
                -1 -> {
                    data.code = -1
                    // 失败
                }
                1 -> {
                    data.code = 1
                    // 成功
                }
                -2 -> {
                    data.code = -2
                }
            }
            data.msg = msg
            it.respond(data.toString())
        }
        owner.pendingCallbacks.remove(key)

        // 成功时按 Activity.RESULT_OK(-1) 上报
        val state = when (resultCode) {
            0 -> 0
            1 -> -1
            else -> -100
        }
        bridge.handleEvent(state, null)
    }
}
