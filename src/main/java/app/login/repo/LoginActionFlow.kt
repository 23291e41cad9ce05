/*
 * Runs the login action's block, if there is one, and emits its response to the LiveData. A
 * missing block or a null response emits nothing.
 */
package app.login.repo

import androidx.lifecycle.LiveDataScope
import app.data.ActionRequest
import cn.seldatra.istudy.login.repo.api.result.LoginResult
import com.seldatra.android.network.ResponseResult

/**
 * 登录请求
 */
internal suspend fun LiveDataScope<ResponseResult<LoginResult>>.loginActionFlow(action: ActionRequest<ResponseResult<LoginResult>>) {
    action.block?.let { r ->
        val rr = r()
        rr?.let {
            emit(it)
        }
    }
}
