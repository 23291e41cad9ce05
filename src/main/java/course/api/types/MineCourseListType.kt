/*
 * Captures ResponseResult<MineCourseListResult?> as a runtime Type so Gson keeps the generic
 * argument.
 */
package course.api.types

import course.api.model.MineCourseListResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class MineCourseListType : TypeToken<ResponseResult<MineCourseListResult?>>() {
}
