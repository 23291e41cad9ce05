/*
 * Pairs a token with a user record; tokenBean and userInfo simply return the public token and user
 * fields.
 */
package cn.seldatra.istudy.login.repo.api.result

import androidx.annotation.Keep

class LoginResult {

    @Keep
    val token: TokenBean? = null

    @Keep
    val user: UserInfoBean? = null

    val tokenBean: TokenBean?
    get() = token

    val userInfo: UserInfoBean?
    get() = user

}
