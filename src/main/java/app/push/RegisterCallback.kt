/*
 * Handles the push SDK's registration result. A failure is only logged, while success stores the
 * device token in PushManager and binds any user id that was waiting for a token.
 */
package app.push

import android.content.Context
import app.log2.Logger
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig

class RegisterCallback(
    private val context: Context
) : XGIOperateCallback {
    override fun onFail(data: Any, code: Int, msg: String) {
        Logger.info("TPush", "注册失败，错误码：$code,错误信息：$msg")
    }

    override fun onSuccess(data: Any, code: Int) {
        Logger.info("TPush", "注册成功，设备token为：$data")

        PushManager.token = XGPushConfig.getToken(context) ?: ""
        PushManager.pendingUserId?.apply {
            PushManager.bindUser(this)
        }
    }
}
