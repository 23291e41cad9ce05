/*
 * Fetches one part by id. The request URL is built from the API host and its path segments, the id
 * goes in as the md_id parameter, and AuthHolder's shared instance is set as the interceptor.
 * NetworkClient runs the request and parses the body as ResponseResult<PartResult>.
 */
package part.repo

import android.text.TextUtils
import app.auth.jwt.AuthHolder
import app.http.HttpRequest
import app.http.NetworkClient
import cn.seldatra.istudy.cos.repo.api.result.PartResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult
import java.lang.reflect.Type
import java.util.Locale

suspend fun fetchPart(id: String): ResponseResult<PartResult>? {
    // api host followed by "/segment" for every non-empty path segment
    val segments = arrayOf("inner4/study/module")
    val path = StringBuilder()
    for (segment in segments) {
        if (!TextUtils.isEmpty(segment)) {
            path.append("/")
            path.append(segment)
        }
    }
    // The %s%s format simply joins host and path, and Locale.US keeps the formatting the same on
    // every device locale.
    val url = String.format(Locale.US, "%s%s", "https://api.study.example", path.toString())
    val request = HttpRequest(url, null).apply {
        addParam("md_id", id)
        interceptor = AuthHolder.instance
    }
    // The anonymous TypeToken subclass keeps the full generic type, so the nested PartResult
    // argument survives erasure for parsing.
    val type: Type = object : TypeToken<ResponseResult<PartResult>>() {}.type

    return NetworkClient.execute(request, type)
}
