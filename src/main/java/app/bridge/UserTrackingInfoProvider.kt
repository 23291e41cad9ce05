/*
 * Supplies auth interceptor values like TrackingInfoProvider, except that the session key is the
 * raw user id, giving "" rather than "0" when it is unavailable.
 */
package app.bridge

import app.auth.jwt.BaseAuthInterceptor
import app.foreground.AppConfig
import app.service.ServiceHolder

class UserTrackingInfoProvider : BaseAuthInterceptor() {
    override fun getUserToken(): String? = ServiceHolder.provider?.getToken()

    override fun getSessionKey(): String {
        return ServiceHolder.provider?.getUserId() ?: ""
    }

    override fun getBackupUserToken(): String? = null

    override fun getAppKey2(): String {
        return AppConfig.apiKey
    }
}
