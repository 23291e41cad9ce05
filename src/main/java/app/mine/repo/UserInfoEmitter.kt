/*
 * Runs the action's stored block and emits its response into the liveData scope. Nothing is
 * emitted when the block is missing or returns null.
 */
package app.mine.repo

import androidx.lifecycle.LiveDataScope
import app.data.ActionRequest
import cn.seldatra.istudy.mine.repo.api.result.UserInfoResult
import com.seldatra.android.network.ResponseResult

class UserInfoEmitter(private val action: ActionRequest<ResponseResult<UserInfoResult>>) :
    suspend (LiveDataScope<ResponseResult<UserInfoResult>>) -> Unit {

    override suspend fun invoke(liveDataScope: LiveDataScope<ResponseResult<UserInfoResult>>) {
        val block = action.block ?: return
        val data = block()
        if (data != null) {
            liveDataScope.emit(data)
        }
    }
}
