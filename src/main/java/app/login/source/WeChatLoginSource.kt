/*
 * Emits loading, then whatever the view model's WeChat login returns for the given code.
 */
package app.login.source

import androidx.lifecycle.LiveDataScope
import app.data.Resource
import app.login.model.LoginResult2
import cn.seldatra.istudy.login.viewmodel.LoginByWeChatViewModel

suspend fun LiveDataScope<Resource<LoginResult2>>.loginByWeChat(model: LoginByWeChatViewModel, code: String) {
    emit(Resource.loading())
    emit(model.loginByWeChat(code))
}
