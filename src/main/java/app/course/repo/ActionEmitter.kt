/*
 * Runs a request action's block and emits its response into a course-list LiveData scope.
 */
package app.course.repo

import androidx.lifecycle.LiveDataScope
import app.data.ActionRequest
import com.seldatra.android.network.ResponseResult
import course.api.model.MineCourseListResult

internal suspend fun LiveDataScope<ResponseResult<MineCourseListResult>>.emitAction(
    action: ActionRequest<ResponseResult<MineCourseListResult>>
) {
    // If the block is missing or returns null, nothing is emitted.
    val re = action.block?.invoke() ?: return
    emit(re)
}
