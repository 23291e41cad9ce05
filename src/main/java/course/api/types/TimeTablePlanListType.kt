/*
 * Captures ResponseResult<TimeTablePlanListResult?> as a runtime Type so Gson keeps the generic
 * argument.
 */
package course.api.types

import cn.seldatra.istudy.course.repo.api.result.TimeTablePlanListResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class TimeTablePlanListType : TypeToken<ResponseResult<TimeTablePlanListResult?>?>()
