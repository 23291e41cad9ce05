/*
 * Sends the mobile number and verify code as a JSON POST body to a mobile-check endpoint and
 * returns the reply parsed as ResponseResult<CheckMobileResult>. The call suspends until
 * NetworkClient.request finishes.
 */
package app.login.repo

import android.text.TextUtils
import app.cache.JsonUtils
import app.http.HttpRequest
import app.http.NetworkClient
import app.http.request.RequestMethod
import login.mobile.token.CheckMobileResultToken
import cn.seldatra.istudy.login.repo.api.result.CheckMobileResult
import com.seldatra.android.network.ResponseResult
import java.util.Locale

suspend fun checkMobileCall(
    mobile: String,
    verifyCode: String
): ResponseResult<CheckMobileResult> {
    // Join the non-empty path segments and prefix them with the API host
    val path = StringBuilder()
    // With this single segment the path becomes "/inner4/member/mobile:check"; an empty segment
    // would be skipped, adding no slash.
    for (segment in arrayOf("inner4/member/mobile:check")) {
        if (!TextUtils.isEmpty(segment)) {
            path.append("/")
            path.append(segment)
        }
    }
    val url = String.format(Locale.US, "%s%s", "https://api.service.example", path.toString())
    val request = HttpRequest(url, null).apply {
        method = RequestMethod.POST
        content =
            JsonUtils.toJson2(hashMapOf<String, String>("mobile" to mobile, "verify_code" to verifyCode))
        contentType = "application/json;charset=utf-8"
    }

    // The TypeToken subclass keeps the full generic type, which a plain class literal would lose
    // to erasure.
    val userType = CheckMobileResultToken().type

    return NetworkClient.request(request, userType)
}
