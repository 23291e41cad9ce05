/*
 * Watches the one-key login result and calls finishLogin when it succeeds.
 */
package app.login.callback

import androidx.lifecycle.Observer
import app.data.Resource
import app.data.Resource.Status
import cn.seldatra.istudy.login.ui.LoginActivity

/**
 * The login with the one-key token: success ends the login page; a failure is shown by the page's
 * own state observer.
 */
class OneKeyLoginTokenObserver<T : Any?>(private val activity: LoginActivity) : Observer<T> {
    override fun onChanged(it: T) {
        // Values that are not a Resource, and any status but SUCCESS, are ignored here.
        if (it is Resource<*> && it.status == Status.SUCCESS) {
            activity.finishLogin()
        }
    }
}
