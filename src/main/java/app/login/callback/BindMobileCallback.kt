/*
 * Validation callback for the bind form. When the mobile number and code pass, it checks
 * connectivity, hides the keyboard, writes both values into the activity's bind parameters and
 * posts them to the view model's check-bind request. When they fail, it toasts the validator's
 * message.
 */
package app.login.callback

import app.http.NetworkStatus as ConnectivityChecker
import app.cache.ToastUtils
import app.form.validation.FormValidator.ValidationCallback
import cn.seldatra.istudy.login.R
import cn.seldatra.istudy.login.ui.BindMobileActivity

class BindMobileCallback(
    private val activity: BindMobileActivity,
    private val mobile: String,
    private val verifyCode: String
) : ValidationCallback {
    override fun onSuccess() {
        if (!ConnectivityChecker.isConnected()) {
            ToastUtils.showToast(R.string.log_error_tip_not_has_net)
            return
        }

        activity.hideKeyboard()

        val param = BindMobileActivity.getBindParam(activity)
        param.mobile = mobile
        param.verifyCode = verifyCode
        activity.bindMobileViewModel.checkBindMobileRequest.postValue(param)
    }

    override fun onFailure(message: String) {
        ToastUtils.showToast(message)
    }
}
