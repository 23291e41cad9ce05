/*
 * Feeds a LiveData builder with a loading state, then either the view model's mobile login result
 * or an error when phone or code is missing.
 */
package app.login.source

import androidx.lifecycle.LiveDataScope
import app.core.resource.Resource
import app.login.model.LoginResult2
import app.login.repo.LoginParams
import cn.seldatra.istudy.login.viewmodel.LoginByMobileViewModel

suspend fun LiveDataScope<Resource<out LoginResult2>>.loginByMobile(model: LoginByMobileViewModel, params: LoginParams) {
    emit(Resource.loading())
    val phone = params.phone
    val code = params.code
    // Null and empty strings both count as missing.
    if (!phone.isNullOrEmpty() && !code.isNullOrEmpty()) {
        emit(model.login(phone, code))
    } else {
        emit(Resource.error(-1, "param null", null))
    }
}
