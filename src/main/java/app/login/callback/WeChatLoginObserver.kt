/*
 * Handles the WeChat login result. On success, a missing or empty token opens the bind-mobile page
 * with the WeChat code input as union_id, and the login screen finishes in either case. On failure
 * the message is toasted.
 */
package app.login.callback

import androidx.lifecycle.Observer
import app.data.Resource
import app.data.Resource.Status
import app.cache.ToastUtils
import app.login.model.LoginResult2
import cn.seldatra.istudy.login.ui.LoginMobileActivity
import com.alibaba.android.arouter.launcher.ARouter

class WeChatLoginObserver<T : Any?>(
    private val activity: LoginMobileActivity
):  Observer<T> {

    override fun onChanged(t: T) {
        if (t is Resource<*>) {
            when (t.status) {
                Status.SUCCESS -> {
                    val res = t.data as LoginResult2?
                    if (res?.token.isNullOrEmpty()) {
                        ARouter.getInstance().build("/login/bind/mobile")
                            .withString("union_id", activity.weChatViewModel.codeInput.value)
                            .navigation(activity)
                    }

                    activity.finishLogin()
                }
                Status.FAILED -> {
                    ToastUtils.showToast(t.message)
                }
                else -> {}
            }
        }
    }
}
