/*
 * Builds an authenticated request for the kid list endpoint and runs it through
 * NetworkClient.request, returning the parsed ResponseResult of KidListResult.
 */
package app.mine.repo

import android.text.TextUtils
import app.http.HttpRequest
import app.http.NetworkClient
import app.auth.jwt.AuthHolder
import app.mine.api.types.KidListTypeToken
import cn.seldatra.istudy.mine.repo.api.result.KidListResult
import com.seldatra.android.network.ResponseResult
import java.util.Locale

class KidInfoLoadBlock : suspend () -> ResponseResult<KidListResult> {

    override suspend fun invoke(): ResponseResult<KidListResult> {
        val pathSegments = arrayOf("inner4/member/kid/list")
        val reqPaths = StringBuilder()
        // The range covers only index 0, the single segment, so the URL becomes the base plus
        // "/inner4/member/kid/list".
        for (i in 0..0) {
            val part = pathSegments[i]
            if (!TextUtils.isEmpty(part)) {
                reqPaths.append("/").append(part)
            }
        }
        val reqURL = String.format(Locale.US, "%s%s", "https://api.app.example", reqPaths.toString())
        val request = HttpRequest(reqURL, null)
        // AuthHolder.instance is set as the request's interceptor before the call is made.
        request.interceptor = AuthHolder.instance
        // The type token supplies the generic type used to parse the response body.
        val type = KidListTypeToken().type
        return NetworkClient.request(request, type)
    }
}
