/*
 * Lets a liveData builder scope run the wrapped unread-comment ActionRequest and emit its
 * response. A null block or a null result emits nothing.
 */
package app.homework.remote

import androidx.lifecycle.LiveDataScope
import app.core.data.ActionRequest
import cn.seldatra.istudy.homework.repo.api.result.UnReadCommentResult
import com.seldatra.android.network.ResponseResult

class UnReadCommentFlow(val action: ActionRequest<ResponseResult<UnReadCommentResult>?>) {

    suspend fun LiveDataScope<ResponseResult<UnReadCommentResult>>.emitResponse() {
        action.block?.invoke()?.let { emit(it) }
    }

}
