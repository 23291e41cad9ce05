/*
 * Reacts to the code request's Resource. On SUCCESS the data is a Pair of the server's result code
 * and an optional message; on FAILED the Resource's own message is toasted.
 */
package app.login.callback

import androidx.lifecycle.Observer
import app.cache.ToastUtils
import app.data.Resource
import app.data.Resource.Status
import cn.seldatra.istudy.login.R
import cn.seldatra.istudy.login.ui.LoginMobileActivity
import cn.seldatra.istudy.login.widget.view.TimeTextView

/**
 * The code request's result on the login page: 1001 sent (the countdown starts), 1002 refused.
 */
class VerifyCodeSendObserver<T : Any?>(private val activity: LoginMobileActivity) : Observer<T> {
    override fun onChanged(it: T) {
        if (it !is Resource<*>) {
            return
        }
        // Loading and any other status leave the page unchanged.
        when (it.status) {
            Status.SUCCESS -> {
                // A null Pair, or a first value other than 1001 and 1002, shows nothing at all.
                val data = it.data as Pair<*, *>?
                when (data?.first) {
                    1001 -> {
                        ToastUtils.showToast(activity.getString(R.string.log_send_verify_code_success))
                        // Starting the button's timer begins the countdown whose ticks
                        // VerifyCodeCountdownListener draws.
                        activity.findViewById<TimeTextView>(R.id.mGetCodeBtn).start()
                    }
                    1002 -> {
                        // When the server sends no text, the generic send-failure string is shown
                        // instead.
                        val msg = data.second as String? ?: activity.getString(R.string.log_verify_code_faild)
                        ToastUtils.showToast(msg)
                    }
                }
            }
            Status.FAILED -> {
                // The server's reason when it gives one, e.g. a number it does not accept.
                ToastUtils.showToast(it.message ?: activity.getString(R.string.log_verify_code_faild))
            }
            else -> {}
        }
    }
}
