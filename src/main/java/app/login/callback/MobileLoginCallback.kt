/*
 * Runs once the login form passed or failed validation. Success checks connectivity, hides the
 * keyboard and posts the mobile and code to loginByMobileVM as LoginParams; failure toasts the
 * validator's message.
 */
package app.login.callback

import app.http.NetworkStatus as ConnectivityChecker
import app.cache.ToastUtils
import app.form.validation.FormValidator.ValidationCallback
import app.login.repo.api.param.LoginParams
import cn.seldatra.istudy.login.R
import cn.seldatra.istudy.login.ui.LoginMobileActivity

/**
 * The login button once the mobile and code rules passed: logs in with them.
 */
class MobileLoginCallback(
    private val activity: LoginMobileActivity,
    private val mobile: String,
    private val verifyCode: String
) : ValidationCallback {
    override fun onSuccess() {
        // Offline, only a toast shows and loginRequest keeps its old value, so no login starts.
        if (!ConnectivityChecker.isConnected()) {
            ToastUtils.showToast(R.string.log_error_tip_not_has_net)
            return
        }

        activity.hideKeyboard()
        activity.loginByMobileVM.loginRequest.value = LoginParams(mobile, verifyCode)
    }

    override fun onFailure(message: String) {
        ToastUtils.showToast(message)
    }
}
