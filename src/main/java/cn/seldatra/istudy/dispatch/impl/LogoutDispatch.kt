/*
 * Logs out through AccountManager with NoopAction, but only when the user provider reports a
 * logged-in user; a null provider or a logged-out user returns without doing anything.
 */
package cn.seldatra.istudy.dispatch.impl

import android.content.Context

import app.account.AccountManager
import app.account.NoopAction
import app.service.ServiceHolder

import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.Scheme

/**
 * 登出
 */
class LogoutDispatch(scheme: Scheme): Dispatch(scheme) {

    override fun handle(activity: Context) {
        val userInfo = ServiceHolder.userProvider
        val isLogin = userInfo?.isLoggedIn() ?: false
        if (!isLogin) {
            return
        }

        // NoopAction is passed as the logout argument, so no further step is chained here.
        AccountManager.logout(NoopAction)
    }
}
