/*
 * Validation callback for the mobile number. When the number passes and the device is connected,
 * it moves input focus to the code field and sets the view model's mobile input. When it fails, it
 * toasts the validator's message.
 */
package app.login.callback

import app.http.NetworkStatus as ConnectivityChecker
import app.cache.ToastUtils
import app.form.validation.FormValidator.ValidationCallback
import cn.seldatra.istudy.login.R
import cn.seldatra.istudy.login.ui.BindMobileActivity
import cn.seldatra.istudy.login.widget.view.EditorView

class SendCodeCallback(
    private val activity: BindMobileActivity,
    private val mobile: String
) : ValidationCallback {
    override fun onSuccess() {
        if (!ConnectivityChecker.isConnected()) {
            ToastUtils.showToast(R.string.log_error_tip_not_has_net)
            return
        }

        activity.findViewById<EditorView>(R.id.mBindMobileCodeEditorView).requestInputFocus(activity)
        activity.bindMobileViewModel.mobileInput.value = mobile
    }

    override fun onFailure(message: String) {
        ToastUtils.showToast(message)
    }
}
