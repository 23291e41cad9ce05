/*
 * Observer for the bind-finish result that ignores non-Resource values. On success it toasts the
 * LoginError message and finishes the activity only when the code is 0; on failure it only toasts.
 */
package app.login.callback

import androidx.lifecycle.Observer
import app.cache.ToastUtils
import app.data.Resource
import app.data.Resource.Status
import app.login.model.LoginError
import cn.seldatra.istudy.login.ui.BindMobileActivity

class BindFinishObserver<T: Any?>(private val activity: BindMobileActivity) :  Observer<T> {
    override fun onChanged(it: T) {
        if (it !is Resource<*>) {
            return
        }
        when (it.status) {
            Status.SUCCESS -> {
                // Null data gives a null code, which is not 0, so it takes the toast-only branch.
                val loginError = it.data as LoginError?
                if (loginError?.code != 0) {
                    ToastUtils.showToast(loginError?.message)
                } else {
                    ToastUtils.showToast(loginError?.message)
                    activity.finish()
                }
            }
            Status.FAILED -> {
                val loginError = it.data as LoginError?
                ToastUtils.showToast(loginError?.message)
            }
            else -> {}
        }
    }
}
