/*
 * Requests the signed-in user's info with need_kids set, and returns the parsed ResponseResult of
 * UserInfoResult from NetworkClient.request.
 */
package app.mine.repo

import android.text.TextUtils
import app.http.HttpRequest
import app.http.NetworkClient
import app.auth.jwt.AuthHolder
import app.mine.api.types.UserInfoTypeToken
import cn.seldatra.istudy.mine.repo.api.result.UserInfoResult
import com.seldatra.android.network.ResponseResult
import java.util.Locale

class UserInfoLoader : suspend () -> ResponseResult<UserInfoResult> {

    override suspend fun invoke(): ResponseResult<UserInfoResult> {
        val pathSegments = arrayOf("inner4/member/user:info")
        val reqPaths = StringBuilder()
        // Only the single segment is appended, giving the base URL followed by
        // "/inner4/member/user:info".
        for (i in 0..0) {
            val part = pathSegments[i]
            if (!TextUtils.isEmpty(part)) {
                reqPaths.append("/").append(part)
            }
        }
        val reqURL = String.format(Locale.US, "%s%s", "https://api.app.example", reqPaths.toString())
        val request = HttpRequest(reqURL, null)
        // addParam is given text, so the boolean is converted to "true".
        request.addParam("need_kids", true.toString())
        // AuthHolder.instance is attached as the interceptor before the request is sent.
        request.interceptor = AuthHolder.instance
        val type = UserInfoTypeToken().type
        return NetworkClient.request(request, type)
    }
}
