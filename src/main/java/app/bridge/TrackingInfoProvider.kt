/*
 * Supplies the user token, session key and api key to the JWT auth interceptor from the service
 * provider and AppConfig; no backup token is offered.
 */
package app.bridge

import app.auth.jwt.BaseAuthInterceptor
import app.foreground.AppConfig
import app.service.ServiceHolder

class TrackingInfoProvider : BaseAuthInterceptor() {
    override fun getUserToken(): String? = ServiceHolder.provider?.getToken()

    override fun getSessionKey(): String {
        // An empty or unavailable user id becomes "0".
        return if ((ServiceHolder.provider?.getUserId() ?: "").isEmpty()) "0" else ServiceHolder.provider?.getUserId() ?: ""
    }

    override fun getBackupUserToken(): String? = null

    override fun getAppKey2(): String {
        return AppConfig.apiKey
    }
}
