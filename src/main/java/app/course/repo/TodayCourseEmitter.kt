/*
 * Emits the daily course result the action's block returns; a null block or null result emits
 * nothing.
 */
package app.course.repo

import androidx.lifecycle.LiveDataScope
import app.data.ActionRequest
import course.api.model.DailyCourseListResult
import com.seldatra.android.network.ResponseResult

internal suspend fun LiveDataScope<ResponseResult<DailyCourseListResult>>.emitTodayCourses(act: ActionRequest<ResponseResult<DailyCourseListResult>>) {
    act.block?.invoke()?.also {
        this.emit(it)
    }
}
