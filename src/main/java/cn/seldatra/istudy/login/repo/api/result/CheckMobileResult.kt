/*
 * Wraps one optional user record behind a read-only userInfo getter.
 */
package cn.seldatra.istudy.login.repo.api.result

import androidx.annotation.Keep

class CheckMobileResult {

    @Keep
    private val user: UserInfoBean? = null

    val userInfo: UserInfoBean?
    get() = user

}
