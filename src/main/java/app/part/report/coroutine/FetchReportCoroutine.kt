/*
 * Runs the request's block, if it has one, inside a liveData builder and emits the result. A null
 * block or a null result emits nothing.
 */
package app.part.report.coroutine

import androidx.lifecycle.LiveDataScope
import app.data.ActionRequest
import cn.seldatra.istudy.cos.repo.api.result.PartReportResult
import com.seldatra.android.network.ResponseResult

suspend fun LiveDataScope<ResponseResult<PartReportResult>>.fetchReport(action: ActionRequest<ResponseResult<PartReportResult>>) {

    val block = action.block
    val result = block?.invoke()
    result?.let {
        emit(it)
    }
}
