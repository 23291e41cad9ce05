package cn.seldatra.istudy.login.repo.api.result

import androidx.annotation.Keep

/**
 * Login response; either part may be null if missing from the payload.
 */
class LoginResult {

    @Keep
    private val token: TokenBean? = null

    @Keep
    private val user: UserInfoBean? = null

    val tokenBean: TokenBean?
    get() = token

    val userInfo: UserInfoBean?
    get() = user

}
