/*
 * Runs the action's block in a LiveData builder and emits its result; a null block or result emits
 * nothing.
 */
package app.course.repo

import androidx.lifecycle.LiveDataScope
import app.data.ActionRequest
import cn.seldatra.istudy.course.repo.api.result.TimeTablePlanListResult
import com.seldatra.android.network.ResponseResult

internal suspend fun LiveDataScope<ResponseResult<TimeTablePlanListResult>>.emitTimeTablePlans(act: ActionRequest<ResponseResult<TimeTablePlanListResult>>) {
    act.block?.invoke()?.also {
        this.emit(it)
    }
}
