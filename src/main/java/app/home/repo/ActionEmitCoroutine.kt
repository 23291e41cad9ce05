/*
 * Runs a request's block and emits its non-null result into the live-data scope; a null block
 * emits nothing.
 */
package app.home.repo

import androidx.lifecycle.LiveDataScope
import app.data.ActionRequest
import app.network.result.bean.HomePageResult
import com.seldatra.android.network.ResponseResult

suspend fun LiveDataScope<ResponseResult<HomePageResult>>.emitAction(actionReq: ActionRequest<ResponseResult<HomePageResult>>) {
    val block = actionReq.block ?: return
    val response = block()
    response?.let { emit(it) }
}
