/*
 * Posts the WeChat auth code into LoginActivity's loginByWeChatVM.codeInput; a failure only shows
 * a toast and changes no state.
 */
package app.login.callback

import app.cache.ToastUtils
import app.share.ShareCallback
import cn.seldatra.istudy.login.ui.LoginActivity

/**
 * WeChat auth from the login page: the returned code is logged in with; a failure shows its
 * message.
 */
class WeChatLoginCallbackForActivity(private val activity: LoginActivity) : ShareCallback<Map<String, String>>() {
    override fun onSuccess(data: Map<String, String>?) {
        // Without a "code" entry nothing is posted.
        data?.get("code")?.let { activity.loginByWeChatVM.codeInput.value = it }
    }

    override fun onFailure(code: Int, msg: String?) {
        ToastUtils.showToast(msg)
    }
}
