/*
 * Inside a liveData builder, this makes the given mediator the output source, so its
 * Resource<LoginResult2> values reach observers.
 */
package app.login.repo

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import app.data.Resource
import app.login.model.LoginResult2

/**
 * 登录结果数据交给下游处理
 */
internal suspend fun LiveDataScope<Resource<LoginResult2>>.mediatorSourceFlow(source: MediatorLiveData<Resource<LoginResult2>>) {
    emitSource(source)
}
