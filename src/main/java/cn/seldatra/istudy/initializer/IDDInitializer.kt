/*
 * Builds the HTTP stack that RequestHub calls through. The user-info and auth providers are set
 * first, then an HttpConfig is built from a builder, then an OkHttpRequestImpl is initialised with
 * it. Only after that is RequestHub marked ready. It runs after _A_Initializer, and _B_Initializer
 * waits for it.
 */
package cn.seldatra.istudy.initializer

import android.content.Context
import androidx.startup.Initializer
import app.auth.jwt.AuthHolder
import app.bridge.TrackingInfoProvider
import app.bridge.UnauthorizedResponseHandler
import app.bridge.UserInfoProvider
import app.http.HttpConfig
import app.http.RequestHub
import app.http.okhttp.OkHttpRequestImpl
import app.service.ServiceHolder
import java.io.File

/**
 * The request path: the OkHttp executor behind RequestHub (5 s timeouts, a cache under
 * cacheDir/http, logout on HTTP 401), the signed auth headers and the user they carry.
 */
class IDDInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        ServiceHolder.provider = UserInfoProvider()
        AuthHolder.instance = TrackingInfoProvider()
        val config = HttpConfig(HttpConfig.Builder().apply {
            connectTimeout = 5000
            writeTimeout = 5000
            readTimeout = 5000
            cacheDir = File(context.cacheDir, "http")
            cacheSizeMb = 10
            globalCallback = UnauthorizedResponseHandler<Any>(this@IDDInitializer)
        })
        // The executor is assigned before ready is flipped, so any code that checks ready finds an
        // executor in place.
        RequestHub.executor = OkHttpRequestImpl().apply { init(config) }
        RequestHub.ready = true
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(_A_Initializer::class.java)
}
