/*
 * Result observer for the bind screen that ignores non-Resource values, finishes the activity on
 * success and toasts the error message on failure. Loading and other states do nothing.
 */
package app.login.callback

import androidx.lifecycle.Observer
import app.cache.ToastUtils
import app.data.Resource
import app.data.Resource.Status
import cn.seldatra.istudy.login.ui.BindMobileActivity

class ErrorFinishObserver<T: Any?>(private val activity: BindMobileActivity) :  Observer<T> {
    override fun onChanged(it: T) {
        if (it !is Resource<*>) {
            return
        }
        when (it.status) {
            Status.SUCCESS -> {
                activity.finish()
            }
            Status.FAILED -> {
                ToastUtils.showToast(it.message)
            }
            else -> {}
        }
    }

}
