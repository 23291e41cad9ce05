/*
 * Observes the mobile-and-code login Resource. SUCCESS ends the page through finishLogin; FAILED
 * toasts the server's message or, without one, a generic validation error.
 */
package app.login.callback

import androidx.lifecycle.Observer
import app.cache.ToastUtils
import app.data.Resource
import app.data.Resource.Status
import cn.seldatra.istudy.login.R
import cn.seldatra.istudy.login.ui.LoginMobileActivity

/**
 * The login by mobile and code: success closes the page (the account is stored by then), a
 * refused code shows the server's message.
 */
class VerifyCodeValidateObserver<T : Any?>(private val activity: LoginMobileActivity) : Observer<T> {
    override fun onChanged(it: T) {
        if (it !is Resource<*>) {
            return
        }
        // Loading and other statuses change nothing, so the page stays as it is.
        when (it.status) {
            Status.SUCCESS -> activity.finishLogin()
            Status.FAILED -> {
                ToastUtils.showToast(it.message ?: activity.getString(R.string.log_code_verify_validate_error))
            }
            else -> {}
        }
    }
}
