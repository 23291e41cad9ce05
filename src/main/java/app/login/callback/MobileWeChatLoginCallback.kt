/*
 * Bridges the WeChat auth result into the mobile login page by posting the returned code to
 * weChatViewModel.codeInput.
 */
package app.login.callback

import app.cache.ToastUtils
import app.share.ShareCallback
import cn.seldatra.istudy.login.ui.LoginMobileActivity

/**
 * WeChat auth from the mobile login page: the returned code is logged in with; a failure (WeChat
 * not installed, cancelled, ...) shows its message.
 */
class MobileWeChatLoginCallback(private val activity: LoginMobileActivity) : ShareCallback<Map<String, String>>() {
    override fun onSuccess(data: Map<String, String>?) {
        // A null map, or one without a "code" entry, leaves codeInput unchanged.
        data?.get("code")?.let { activity.weChatViewModel.codeInput.value = it }
    }

    override fun onFailure(code: Int, msg: String?) {
        ToastUtils.showToast(msg)
    }
}
