/*
 * Gson type token for ResponseResult<LessonDetail>, keeping the generic argument available at
 * runtime.
 */
package app.course.api.lesson

import app.course.api.lesson.model.LessonDetail
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult

class LessonResponseType : TypeToken<ResponseResult<LessonDetail>>()
