/*
 * Fetches the signed-in user's course list in one suspend call. It builds the URL from the API
 * host and a fixed path, attaches the shared auth interceptor, and lets the network client parse
 * the body. The result is null whenever the client returns null.
 */
package app.course.repo

import android.text.TextUtils
import app.auth.jwt.AuthHolder
import app.http.HttpRequest
import app.http.NetworkClient
import com.seldatra.android.network.ResponseResult
import course.api.model.MineCourseListResult
import course.api.types.MineCourseListType
import java.util.Locale

/**
 * 获取我的课程列表
 */
internal suspend fun fetchMyCourseList(): ResponseResult<MineCourseListResult>? {
    // Call api
    // Join the non-empty path parts onto the API host
    val paths = arrayOf("inner4/study/course/list/mine/v2")
    val builder = StringBuilder()
    for (path in paths) {
        if (!TextUtils.isEmpty(path)) {
            builder.append("/")
            builder.append(path)
        }
    }
    val url = String.format(Locale.US, "%s%s", "https://api.studyapp.example", builder.toString())

    val req = HttpRequest(
        url,
        null
    )

    // The interceptor is set before execute, so it is already in place when the request runs.
    req.interceptor = AuthHolder.instance

    // The Gson TypeToken keeps the generic ResponseResult type, so the body can be deserialized
    // into it.
    val type = MineCourseListType().type
    return NetworkClient.execute(req, type)
}
