/*
 * Captures ResponseResult<UnfinishLessonListResult?> as a runtime Type; UnfinishLessonRequest
 * passes its type to NetworkClient.fetch.
 */
package course.api.types

import cn.seldatra.istudy.course.repo.api.result.UnfinishLessonListResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class UnfinishLessonListType :
    TypeToken<ResponseResult<UnfinishLessonListResult?>?>()
