/*
 * Builds an authenticated JSON request to the mobile bind endpoint and sends it through
 * NetworkClient, parsing the reply as ResponseResult<BindMobileResult>. The same call also
 * unbinds, depending on the is_unbind flag.
 */
package app.login.repo

import android.text.TextUtils
import app.auth.jwt.AuthHolder
import app.cache.JsonUtils
import app.http.HttpRequest
import app.http.NetworkClient
import cn.seldatra.istudy.login.repo.api.result.BindMobileResult
import com.google.gson.reflect.TypeToken
import com.seldatra.android.network.ResponseResult
import java.util.Locale

/**
 * 绑定或解绑手机号
 */
internal suspend fun bindMobileRequest(
    mobile: String, verifyCode: String,
    isUnbind: Boolean
): ResponseResult<BindMobileResult> {
    val apiPath = "inner4/member/mobile:bind"
    // 拼接 API 地址
    val builder = StringBuilder()
    // Each non-empty segment gets a leading slash, so "inner4/member/mobile:bind" becomes
    // "/inner4/member/mobile:bind" after the host.
    for (path in arrayOf(apiPath)) {
        if (!TextUtils.isEmpty(path)) {
            builder.append("/")
            builder.append(path)
        }
    }
    val url = String.format(Locale.US, "%s%s", "https://api.app.example", builder.toString())
    val request = HttpRequest(url, null).apply {
        interceptor = AuthHolder.instance
    }
    request.content = JsonUtils.toJson2(
        hashMapOf<String, Any>("mobile" to mobile, "verify_code" to verifyCode)
            .apply {
                // Added as a Boolean, so the body holds mobile, verify_code and is_unbind.
                put("is_unbind", isUnbind)
            })
    request.contentType = "application/json;charset=utf-8"
    return NetworkClient.request(
        request,
        object : TypeToken<ResponseResult<BindMobileResult>>() {}.type
    )
}
