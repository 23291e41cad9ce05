/*
 * Builds an authenticated request for one lesson and suspends in NetworkClient.execute, which
 * parses the envelope with LessonResponseType; course_id is sent only when courseId is neither
 * null nor empty.
 */
package app.homework.remote

import android.text.TextUtils
import app.auth.jwt.AuthHolder
import app.course.api.lesson.LessonResponseType
import app.course.api.lesson.model.LessonDetail
import app.http.HttpRequest
import app.http.NetworkClient
import com.seldatra.android.network.ResponseResult

/**
 * The lesson's detail (/inner4/study/lesson/detail, lesson_id; course_id when known).
 */
class LessonFetcher(private val courseId: String?, private val lessonId: String) : suspend () -> ResponseResult<LessonDetail>? {

    override suspend fun invoke(): ResponseResult<LessonDetail>? {
        val req = HttpRequest("https://api.study.example/inner4/study/lesson/detail", null)
        req.addParam("lesson_id", lessonId)
        if (!TextUtils.isEmpty(courseId)) req.addParam("course_id", courseId)
        req.interceptor = AuthHolder.instance
        // NetworkClient gives a non-null result, with code -1 when nothing was recorded, so the
        // nullable return type is wider than this path needs.
        return NetworkClient.execute(req, LessonResponseType().type)
    }
}
