package app.core

import android.text.TextUtils
import app.core.common.task.PayTask2
import com.seldatra.android.pay.biz.processor.AliPayProcessor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The task must be an AliPayTaskWrapper or the cast throws.
 */
suspend fun runPayTask(task: PayTask2) {
    val t = task as AliPayProcessor.AliPayTaskWrapper
    // payV2 blocks, so it runs off the caller's thread.
    val result = withContext(Dispatchers.Default) {
        AliPayProcessor.AliPayResult(t.processor.payTask.payV2(t.orderInfo, true))
    }

    // 处理结果
    val p = t.processor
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
