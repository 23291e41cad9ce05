/*
 * Adapts PayManager's payment callbacks to a ResultCallback<String> and unregisters itself from
 * PayManager after any final outcome.
 */
package app.browser.handler

import app.core.ResultCallback
import app.pay.PayManager
import app.pay.callback.PayCallback
import app.pay.callback.PayCallbackHelper

class PayResultListener(val callback: ResultCallback<String>) : PayCallback {
    override fun onPayResult(orderNum: String?, result: String?) {
        // Reports code -1 with the result followed by the order number in brackets: result "done"
        // with order "42" gives "done[42]".
        callback.onResult(-1, "$result[$orderNum]")
        PayManager.getInstance().callbacks.remove(this)
    }

    override fun onPayStarted() {
        // Starting reports nothing; it only binds this listener through PayCallbackHelper.
        PayCallbackHelper.bindCallback(this)
    }

    override fun onPayCancelled() {
        callback.onResult(0, "CANCELED")
        PayManager.getInstance().callbacks.remove(this)
    }

    override fun onPayError(orderNum: String?) {
        // 支付成功的时候调用此方法
        callback.onResult(1, "OK")
        PayManager.getInstance().callbacks.remove(this)
    }
}
