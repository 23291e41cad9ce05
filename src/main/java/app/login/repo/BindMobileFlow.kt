/*
 * Runs the bind-mobile action's block, if there is one, and emits its response to the LiveData. A
 * missing block or a null response emits nothing.
 */
package app.login.repo

import androidx.lifecycle.LiveDataScope
import app.data.ActionRequest
import cn.seldatra.istudy.login.repo.api.result.BindMobileResult
import com.seldatra.android.network.ResponseResult

/**
 * 绑定手机号请求
 */
internal suspend fun LiveDataScope<ResponseResult<BindMobileResult>>.bindMobileFlow(
    action: ActionRequest<ResponseResult<BindMobileResult>>
) {
    action.block?.let { a ->
        val r: ResponseResult<BindMobileResult>? = a()
        r?.let {
            emit(it)
        }
    }
}
