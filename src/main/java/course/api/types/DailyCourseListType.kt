/*
 * Captures ResponseResult<DailyCourseListResult?> as a runtime Type for generic Gson decoding.
 */
package course.api.types

import course.api.model.DailyCourseListResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class DailyCourseListType : TypeToken<ResponseResult<DailyCourseListResult?>?>()
