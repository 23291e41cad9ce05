/*
 * A LiveData builder block that runs the fetcher once and emits its reply; a missing fetcher ends
 * the block just like a null reply, so observers get no value.
 */
package app.homework.remote

import androidx.lifecycle.LiveDataScope
import app.data.ActionRequest
import com.seldatra.android.network.ResponseResult

/**
 * Emits the reply of the request's fetcher; a null reply emits nothing.
 */
class LessonEmitter<T>(private val request: ActionRequest<T>) : suspend LiveDataScope<ResponseResult<*>>.() -> Unit {

    override suspend fun invoke(scope: LiveDataScope<ResponseResult<*>>) {
        val re = request.fetcher?.invoke() ?: return
        scope.emit(re)
    }
}
