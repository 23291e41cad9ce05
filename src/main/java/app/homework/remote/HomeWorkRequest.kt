/*
 * Builds a request for one homework's details and sends it through NetworkClient, decoding the
 * body with the type from HomeWorkResultTypeToken. The instance holds the homework id and is
 * called as a suspend operator.
 */
package app.homework.remote

import android.text.TextUtils
import app.auth.jwt.AuthHolder
import app.homework.repo.type.HomeWorkResultTypeToken
import app.http.HttpRequest
import app.http.NetworkClient
import cn.seldatra.istudy.cos.repo.api.result.HomeWorkResult
import com.seldatra.android.network.ResponseResult
import java.util.Locale

class HomeWorkRequest(private val homeworkId: String) {

    suspend operator fun invoke() : ResponseResult<HomeWorkResult>? {
        val segments = arrayOf("inner4/study/homework")
        val path = StringBuilder()
        // Each non-empty segment gets a leading slash, so the one segment here gives
        // "/inner4/study/homework", which is appended directly to the host.
        for (segment in segments) {
            if (!TextUtils.isEmpty(segment)) {
                path.append("/")
                path.append(segment)
            }
        }
        val url = String.format(
            Locale.US,
            "%s%s",
            "https://api.example",
            path.toString()
        )
        val request = HttpRequest(
            url,
            null
        )
        // The hw_id query parameter carries the id passed to the constructor.
        request.addParam(
            "hw_id",
            homeworkId
        )
        // The request carries AuthHolder.instance as its interceptor.
        request.interceptor = AuthHolder.instance
        val type = HomeWorkResultTypeToken().type
        return NetworkClient.request(
            request,
            type
        )
    }

}
