/*
 * Runs the action's block and emits its result into the LiveData scope. When the block is null or
 * returns null, nothing is emitted.
 */
package app.login.repo

import androidx.lifecycle.LiveDataScope
import app.data.ActionRequest
import cn.seldatra.istudy.login.repo.api.result.CheckMobileResult
import com.seldatra.android.network.ResponseResult

suspend fun LiveDataScope<ResponseResult<CheckMobileResult>>.checkMobileEmitter(action: ActionRequest<ResponseResult<CheckMobileResult>>) {
    val result = action.block?.invoke() ?: return
    emit(result)
}
