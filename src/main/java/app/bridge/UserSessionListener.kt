/*
 * Keeps other parts of the app in step with account changes. Login, logout and update post a
 * UserChangeType on the "user_change" channel. Login, logout and readiness give Bugly crash
 * reports the provider's current user id. Login and logout also rebind push to that id.
 */
package app.bridge

import app.account.AccountListener
import app.cache2.ChannelRegistry
import app.push.PushManager
import app.service.ServiceHolder
import app.user.event.UserChangeType
import com.tencent.bugly.crashreport.CrashReport

class UserSessionListener : AccountListener {

    override fun onLogout() {
        // Logout posts LOGOUT on "user_change".
        ChannelRegistry.Holder.instance.getChannel<UserChangeType>("user_change").dispatch(UserChangeType.LOGOUT)
        // The id read here is whatever the provider reports after logout, or "" if the provider is
        // unavailable.
        CrashReport.setUserId(ServiceHolder.provider?.getUserId() ?: "")
        PushManager.bindUser(ServiceHolder.provider?.getUserId() ?: "")
    }

    override fun onLogin() {
        // Login posts LOGIN on "user_change".
        ChannelRegistry.Holder.instance.getChannel<UserChangeType>("user_change").dispatch(UserChangeType.LOGIN)
        CrashReport.setUserId(ServiceHolder.provider?.getUserId() ?: "")
        PushManager.bindUser(ServiceHolder.provider?.getUserId() ?: "")
    }

    override fun onAccountReady() {
        CrashReport.setUserId(ServiceHolder.provider?.getUserId() ?: "")
    }

    override fun onUpdate() {
        ChannelRegistry.Holder.instance.getChannel<UserChangeType>("user_change").dispatch(UserChangeType.UPDATE)
    }
}
