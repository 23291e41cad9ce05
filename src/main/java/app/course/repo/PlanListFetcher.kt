/*
 * Fetches the study plan list by joining host and path into a URL, attaching the shared AuthHolder
 * interceptor and the tb_id and parent_id parameters, and letting NetworkClient parse the reply
 * with the plan list type token.
 */
package app.course.repo

import android.text.TextUtils
import app.http.HttpRequest
import app.http.NetworkClient
import app.auth.jwt.AuthHolder
import course.api.types.TimeTablePlanListType
import cn.seldatra.istudy.course.repo.api.result.TimeTablePlanListResult
import com.seldatra.android.network.ResponseResult
import java.util.Locale

internal suspend fun fetchPlanList(tbId: String?, parentId: String?): ResponseResult<TimeTablePlanListResult> {
    val host = "https://api.learning.example"
    val path = "inner4/study/plan/list"
    // Each non-empty segment gets a leading slash, so the one path here becomes
    // /inner4/study/plan/list; an empty segment would add nothing.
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
    request.addParam("tb_id", tbId)
    request.addParam("parent_id", parentId)
    val typeToken = TimeTablePlanListType().type
    return NetworkClient.request(request, typeToken)
}
