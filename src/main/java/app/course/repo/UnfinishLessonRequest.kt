/*
 * Builds an authenticated request for one page of unfinished lessons in a course and fetches it
 * through NetworkClient, passing the generic type captured by UnfinishLessonListType so the body
 * can be decoded into that result.
 */
package app.course.repo

import android.text.TextUtils
import app.auth.jwt.AuthHolder
import course.api.types.UnfinishLessonListType
import app.http.HttpRequest
import app.http.NetworkClient
import cn.seldatra.istudy.course.repo.api.result.UnfinishLessonListResult
import com.seldatra.android.network.ResponseResult
import java.util.Locale

class UnfinishLessonRequest(
    private val courseId: String?,
    private val page: Int,
    private val limit: Int
) {
    // 未学习课程列表
    suspend operator fun invoke(): ResponseResult<UnfinishLessonListResult> {
        // 拼接请求地址
        val paths = arrayOf("inner4/study/lesson/list/unfinish")
        // Each non-empty segment is appended with a leading slash, so the single segment here puts
        // one slash between the host and the path; an empty segment would add nothing.
        val builder = StringBuilder()
        for (path in paths) {
            if (!TextUtils.isEmpty(path)) {
                builder.append("/")
                builder.append(path)
            }
        }
        val url = String.format(Locale.US, "%s%s", "https://api.host.example", builder.toString())
        val request = HttpRequest(url, null).apply {
            addParam("course_id", courseId)
            addIntParam("page", page)
            addIntParam("limit", limit)
            interceptor = AuthHolder.instance
        }
        return NetworkClient.fetch(request, UnfinishLessonListType().type)
    }
}
