/*
 * Runs once the mobile number passed or failed validation. When online it moves focus to the code
 * field and hands the number to loginByMobileVM; a failed check toasts the validator's message.
 */
package app.login.callback

import app.http.NetworkStatus as ConnectivityChecker
import app.cache.ToastUtils
import app.form.validation.FormValidator.ValidationCallback
import cn.seldatra.istudy.login.R
import cn.seldatra.istudy.login.ui.LoginMobileActivity
import cn.seldatra.istudy.login.widget.view.EditorView

/**
 * The login page's get-code button once the mobile rule passed: asks for a code for the number.
 */
class SendVerifyCodeCallback(
    private val activity: LoginMobileActivity,
    private val mobile: String
) : ValidationCallback {
    override fun onSuccess() {
        // Offline only a toast shows and no code request starts.
        if (!ConnectivityChecker.isConnected()) {
            ToastUtils.showToast(R.string.log_error_tip_not_has_net)
            return
        }

        // Focus moves to the code field before the request, so the user can type the code as soon
        // as it arrives.
        activity.findViewById<EditorView>(R.id.mVerifyCodeEditorView).requestInputFocus(activity)
        // Setting the mobile input is what triggers the code request in the view model.
        activity.loginByMobileVM.mobileInput.value = mobile
    }

    override fun onFailure(message: String) {
        ToastUtils.showToast(message)
    }
}
