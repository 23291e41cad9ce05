/*
 * Restores the session. The UrlOpener session handler and the saved user_token go into
 * AccountManager on the calling thread. An IO coroutine then loads the stored account, makes an
 * anonymous one if needed and refreshes the token, in that order.
 */
package cn.seldatra.istudy.initializer

import android.content.Context
import androidx.startup.Initializer
import app.account.AccountManager
import app.account.initAccountCoroutine
import app.bridge.UrlOpener
import cn.seldatra.istudy.login.repo.LoginRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs once the privacy consent is given (SplashActivity): the request path, then the account:
 * the stored one is loaded with its token, an anonymous one is made when there is none, and the
 * user token is refreshed once a day. After a login the page's pending action opens as a link
 * (UrlOpener).
 */
class _B_Initializer : Initializer<Unit> {

    override fun create(context: Context) {
        AccountManager.session = UrlOpener()
        AccountManager.userToken = LoginRepo.prefs.getString("user_token", "")
        // The scope is not tied to any lifecycle, so the three steps run to completion on their
        // own. create returns before they finish, so later initializers cannot rely on the account
        // being loaded.
        CoroutineScope(Dispatchers.IO).launch {
            initAccountCoroutine()
            AccountManager.checkAnonymousAccount()
            AccountManager.refreshUserToken()
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(IDDInitializer::class.java)
}
