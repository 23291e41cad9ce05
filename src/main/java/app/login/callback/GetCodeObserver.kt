/*
 * Handles the send-code result, whose data pairs a status code with an optional message. Code 1001
 * toasts success and starts the countdown button. Code 1002 toasts the server message or a default
 * failure text. Other codes and null data do nothing, and a failed request toasts the default
 * failure text.
 */
package app.login.callback

import androidx.lifecycle.Observer
import app.cache.ToastUtils
import app.data.Resource
import app.data.Resource.Status
import cn.seldatra.istudy.login.R
import cn.seldatra.istudy.login.ui.BindMobileActivity
import cn.seldatra.istudy.login.widget.view.TimeTextView

class GetCodeObserver<T: Any?>(private val activity: BindMobileActivity) :  Observer<T> {
    override fun onChanged(it: T) {
        // A value that is not a Resource throws ClassCastException here instead of being skipped.
        it as Resource<Pair<Int, String?>>
        when (it.status) {
            Status.SUCCESS -> {
                when (it.data?.first) {
                    1001 -> {
                        // 1001发送短信验证码成功
                        ToastUtils.showToast(
                            activity.getString(R.string.log_send_verify_code_success)
                        )
                        activity.findViewById<TimeTextView>(R.id.mBindMobileGetCodeBtn)
                            .start()
                    }
                    1002 -> {
                        val msg = it.data?.second ?: activity.getString(R.string.log_verify_code_faild)
                        ToastUtils.showToast(msg)
                    }
                }
            }
            Status.FAILED -> {
                ToastUtils.showToast(
                    activity.getString(R.string.log_verify_code_faild)
                )
            }
            else -> {}
        }
    }
}
