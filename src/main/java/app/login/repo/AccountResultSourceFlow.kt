/*
 * Inside a liveData builder, this makes the given mediator the output source, so its
 * Resource<LoginError> values reach observers.
 */
package app.login.repo

import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MediatorLiveData
import app.data.Resource
import app.login.model.LoginError

/**
 * 处理结果交给下游处理
 */
internal suspend fun LiveDataScope<Resource<LoginError>>.accountResultSourceFlow(
    source: MediatorLiveData<Resource<LoginError>>
) {
    emitSource(source)
}
