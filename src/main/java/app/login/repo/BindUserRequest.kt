/*
 * Builds an authenticated JSON request carrying the mobile number, verify code, union id and bind
 * type, sends it to the user bind endpoint, and parses the reply as ResponseResult<LoginResult>.
 */
package app.login.repo

import android.text.TextUtils
import app.auth.jwt.AuthHolder
import app.cache.JsonUtils
import app.http.HttpRequest
import app.http.NetworkClient
import cn.seldatra.istudy.login.repo.api.result.LoginResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult
import java.util.Locale

/**
 * 绑定第三方用户ID
 */
internal suspend fun bindUserRequest(
    mobile: String, verifyCode: String,
    unionid: String, bindType: String
): ResponseResult<LoginResult> {
    val apiPath = "inner4/member/user:bind"
    // 拼接 API 地址
    val builder = StringBuilder()
    // Each non-empty segment is prefixed with a slash, so the URL ends in
    // "/inner4/member/user:bind".
    for (path in arrayOf(apiPath)) {
        if (!TextUtils.isEmpty(path)) {
            builder.append("/")
            builder.append(path)
        }
    }
    val url = String.format(Locale.US, "%s%s", "https://api.app.example", builder.toString())
    val request = HttpRequest(url, null)
    request.interceptor = AuthHolder.instance
    request.content = JsonUtils.toJson2(
        hashMapOf<String, Any>("mobile" to mobile, "verify_code" to verifyCode)
            .apply {
                put("bind_type", bindType)
                // The unionid parameter is sent under the union_id key.
                put("union_id", unionid)
            })
    request.contentType = "application/json;charset=utf-8"
    return NetworkClient.request(request, object : TypeToken<ResponseResult<LoginResult>>() {}.type)
}
