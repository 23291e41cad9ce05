/*
 * Runs a request action's block and emits its teacher-info response into the LiveData scope.
 */
package app.course.repo

import androidx.lifecycle.LiveDataScope
import app.data.ActionRequest
import cn.seldatra.istudy.course.repo.api.result.TeacherInfoResult
import com.seldatra.android.network.ResponseResult

internal suspend fun LiveDataScope<ResponseResult<TeacherInfoResult>>.emitTeacherInfo(action: ActionRequest<ResponseResult<TeacherInfoResult>>) {
    // If the block is missing or returns null, nothing is emitted.
    val re = action.block?.invoke() ?: return
    emit(re)
}
