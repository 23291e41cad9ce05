/*
 * Runs the request's optional block and emits its value to the liveData builder's observers; a
 * null block or a null result emits nothing.
 */
package part.repo

import androidx.lifecycle.LiveDataScope
import app.data.ActionRequest
import cn.seldatra.istudy.cos.repo.api.result.PartResult
import com.seldatra.android.network.ResponseResult

suspend fun LiveDataScope<ResponseResult<PartResult>>.emitPartResult(commitRequest: ActionRequest<ResponseResult<PartResult>>) {
    commitRequest.block?.invoke()?.let {
        emit(it)
    }
}
