/*
 * Emits loading, then whatever the view model's one-key login returns for the given token.
 */
package app.login.source

import androidx.lifecycle.LiveDataScope
import app.data.Resource
import app.login.model.LoginResult2
import cn.seldatra.istudy.login.viewmodel.LoginByOneKeyViewModel

suspend fun LiveDataScope<Resource<LoginResult2>>.loginByOneKey(model: LoginByOneKeyViewModel, token: String) {
    emit(Resource.loading())
    emit(model.oneKeyLogin(token))
}
