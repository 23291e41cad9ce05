/*
 * Prepares each outgoing request: it signs a JWT with the subclass's app key for the Authorization
 * header, fills the caller, version, channel and user-agent headers, and, when the request has no
 * body, packs its parameters into a JSON body. Headers already on the request are kept; new ones
 * are gathered first and added together. Subclasses supply the app key and the tokens.
 */
package app.auth.jwt

import app.cache.AppInfoUtils
import app.cache.JsonUtils
import app.core.AppConfigHolder
import app.http.HttpRequest
import app.http.RequestInterceptor
import com.auth0.jwt.JWT
import com.auth0.jwt.algorithms.Algorithm
import java.util.HashMap
import java.util.UUID

abstract class BaseAuthInterceptor : RequestInterceptor {
    abstract fun getAppKey2(): String
    abstract fun getSessionKey(): String
    abstract fun getUserToken(): String?
    abstract fun getBackupUserToken(): String?

    @Suppress("UNCHECKED_CAST")
    override fun intercept(request: HttpRequest): Boolean {
        // Always returns true. Claims: issuer, a random token id, iat in seconds (12345678 ms
        // becomes 12345), v, did, and at most one of ut or ut1.
        val newHeaders = HashMap<String, String?>()
        val headers = request.headers

        // Authorization:
        if (!headers.containsKey("Authorization")) {
            // custom JWT
            val payload = JWT.create()
                .withIssuer(AppConfigHolder.hirer)
                .withJWTId(UUID.randomUUID().toString())
                .withClaim("iat", System.currentTimeMillis() / 1000L)
                .withClaim("v", "a@1")
                .withClaim("did", AppConfigHolder.deviceId)
            // an empty user token adds no claim and skips the backup token
            val token = getUserToken()
            if (token != null) {
                if (token.isNotEmpty()) {
                    payload.withClaim("ut", token)
                }
            } else {
                // The backup token is consulted only when getUserToken returns null; a null or
                // empty backup adds nothing.
                val backupToken = getBackupUserToken()
                if (!backupToken.isNullOrEmpty()) {
                    payload.withClaim("ut1", backupToken)
                }
            }

            val urlSafeJws = payload.sign(Algorithm.HMAC256(getAppKey2()))
            newHeaders["Authorization"] = "Bearer $urlSafeJws"
        }

        //合作方
        if (!headers.containsKey("Grpc-Metadata-Igo-Caller")) {
            newHeaders["Grpc-Metadata-Igo-Caller"] = AppConfigHolder.caller
        }

        //当前应用版本号
        if (!headers.containsKey("Grpc-Metadata-Igo-Prd-Ver")) {
            newHeaders["Grpc-Metadata-Igo-Prd-Ver"] = AppInfoUtils.getVersionName()
        }

        //渠道
        if (!headers.containsKey("Grpc-Metadata-Igo-Channel")) {
            newHeaders["Grpc-Metadata-Igo-Channel"] = AppConfigHolder.platform
        }

        //安卓客户端：user-agent
        if (!headers.containsKey("user-agent")) {
            newHeaders["user-agent"] = AppConfigHolder.getUserAgent()
        }

        //保存
        headers.putAll(newHeaders)

        // content
        if (request.content.isNullOrEmpty()) {
            // Example: params a=[x], b=[y, z] give a→x and b→toJson2 of the list, so b becomes a
            // string inside the outer JSON; null lists are skipped and empty lists take the
            // toJson2 branch.
            val map = HashMap<String, String?>()
            // 提交的参数都被转换成 json-string
            for (k in request.params.keys) {
                val str = k.toString()
                val list: List<String?>? = request.params[str]
                if (list == null) continue
                if (list.size == 1) {
                    map[str] = list[0]
                } else {
                    map[str] = JsonUtils.toJson2(list)
                }
            }
            request.content = JsonUtils.toJson2(map)
            request.contentType = "application/json;charset=utf-8"
        }
        return true
    }
}
