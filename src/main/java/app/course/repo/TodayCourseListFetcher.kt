/*
 * Fetches today's course list with no query parameters. It builds the URL from the host and path,
 * sets the shared AuthHolder interceptor, and lets NetworkClient parse the reply into a daily
 * course list result.
 */
package app.course.repo

import android.text.TextUtils
import app.http.HttpRequest
import app.http.NetworkClient
import app.auth.jwt.AuthHolder
import course.api.types.DailyCourseListType
import course.api.model.DailyCourseListResult
import com.seldatra.android.network.ResponseResult
import java.util.Locale

internal suspend fun fetchTodayCourseList(): ResponseResult<DailyCourseListResult> {
    val host = "https://api.learning.example"
    val path = "inner4/study/course/list/today/v2"

    // The single non-empty path segment gets a leading slash, which gives
    // /inner4/study/course/list/today/v2.
    val uri = StringBuilder().let { sb ->
        listOf<String>(path).map { item ->
            if (!TextUtils.isEmpty(item)) {
                sb.append("/").append(item)
            }
        }
        sb.toString()
    }
    val url = String.format(Locale.US, "%s%s", host, uri)
    val request = HttpRequest(url, null)
    request.interceptor = AuthHolder.instance

    val typeToken = DailyCourseListType().type
    return NetworkClient.request(request, typeToken)
}
