/*
 * Lets a liveData builder scope run the wrapped ActionRequest block and emit its response. Nothing
 * is emitted when the block or its result is null.
 */
package app.homework.remote

import androidx.lifecycle.LiveDataScope
import app.data.ActionRequest
import cn.seldatra.istudy.cos.repo.api.result.HomeWorkResult
import com.seldatra.android.network.ResponseResult

class HomeWorkResponseFlow(val action: ActionRequest<ResponseResult<HomeWorkResult>?>) {

    suspend fun LiveDataScope<ResponseResult<HomeWorkResult>>.emitResponse() {
        action.block?.invoke()?.let { emit(it) }
    }

}
