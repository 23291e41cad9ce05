/*
 * Runs an Alipay payV2 request for a wrapped order and reports the outcome through the processor's
 * callbacks. launchPayTask starts runPayTask in a main-thread coroutine. The blocking SDK call is
 * moved to Dispatchers.Default, and the code then resumes on the main thread to dispatch the
 * result.
 */
@file:JvmName("PayTaskCoroutine")

package app.core

import android.text.TextUtils
import com.seldatra.android.pay.biz.processor.AliPayProcessor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Runs the payment in a coroutine on the main thread (the SDK call itself off it). */
fun launchPayTask(task: AliPayProcessor.AliPayTaskWrapper) {
    CoroutineScope(Dispatchers.Main).launch { runPayTask(task) }
}

suspend fun runPayTask(task: AliPayProcessor.AliPayTaskWrapper) {
    val t = task
    val result = withContext(Dispatchers.Default) {
        AliPayProcessor.AliPayResult(t.processor.payTask.payV2(t.orderInfo, true))
    }

    // 处理结果
    val p = t.processor
    // Status "9000" invokes the callback once and then clears it, and "6001" cancels. Any other
    // status, null included, fails with code 30110.
    when {
        // 支付成功
        TextUtils.equals(result.resultStatus, "9000") -> {
            val listener = p.callback
            if (listener != null) {
                listener.onPayError("")
                p.callback = null
            }
        }

        // 用户取消
        TextUtils.equals(result.resultStatus, "6001") -> p.cancelCallback()

        // 支付失败
        else -> p.failWithMessage(
            p.formatErrorCode(30110, result.resultStatus), result.memo
        )
    }
}
