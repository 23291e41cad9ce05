/*
 * Builds and sends a module's finish request. partType picks the path segment, the answer JSON
 * becomes the JSON body, and the parsed ResponseResult from NetworkClient is returned.
 */
package app.part.report.coroutine

import android.text.TextUtils
import app.auth.jwt.AuthHolder
import app.cos.part.gson.PartReportResultType
import app.http.HttpRequest
import app.http.NetworkClient
import cn.seldatra.istudy.cos.repo.api.result.PartReportResult
import com.seldatra.android.network.ResponseResult
import java.lang.reflect.Type
import java.util.Locale

suspend fun requestReport(partType: Int, answerJson: String?): ResponseResult<PartReportResult>? {

    val path = "inner4/study/module/" + when (partType) {
        10 -> "yd"
        20 -> "gd"
        30 -> "cs"
        40 -> "sp"
        50 -> "fx"
        else -> null
    } + ":finish"
    // 拼接接口完整地址
    val builder = StringBuilder()
    // Each non-empty segment gets a leading slash, so the URL becomes the host followed by
    // /inner4/study/module/<segment>:finish.
    for (segment in arrayOf(path)) {
        if (!TextUtils.isEmpty(segment)) {
            builder.append("/")
            builder.append(segment)
        }
    }
    val url = String.format(Locale.US, "%s%s", "https://api.example", builder.toString())
    val request = HttpRequest(url, null)
    request.content = answerJson
    request.contentType = "application/json;charset=utf-8"
    request.interceptor = AuthHolder.instance
    // This Gson type token tells NetworkClient which type to parse the response into.
    val type: Type = PartReportResultType().type
    return NetworkClient.request(request, type)

}
