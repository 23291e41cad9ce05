/*
 * Wraps one optional TokenBean, readable through either token or tokenBean.
 */
package cn.seldatra.istudy.login.repo.api.result

import androidx.annotation.Keep

class TokenResult {

    @Keep
    val token: TokenBean? = null

    val tokenBean: TokenBean?
        get() = token

}
