/*
 * Converts a login result to LoginResult2. When the result has a user, it also logs that user in
 * and saves the VIP data. A null result returns null without touching AccountManager.
 */
package app.login.repo

import app.account.AccountManager
import app.login.model.LoginResult2
import app.util.Strings
import cn.seldatra.istudy.login.repo.api.result.LoginResult

/**
 * 正常登录账号后
 */
internal object UserLoginMapper : (LoginResult?) -> LoginResult2? {
    override fun invoke(result: LoginResult?): LoginResult2? {
        result?.user?.let {
            val entity = Strings.toAccountEntity(it)
            // A missing token is passed as an empty string, so onLogin still runs.
            val token = result.token?.token ?: ""
            AccountManager.instance.onLogin(entity, token)
        }
        result?.user?.let {
            val entity = Strings.toVipEntity(it)
            entity?.let {
                AccountManager.instance.saveVip(it)
            }
        }
        return result?.let {
            Strings.toLoginResult2(it)
        }
    }

}
