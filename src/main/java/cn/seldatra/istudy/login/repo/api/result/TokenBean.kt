/*
 * Holds a token string and an expiry string; only the token is readable from outside, via token or
 * tokenValue.
 */
package cn.seldatra.istudy.login.repo.api.result

import androidx.annotation.Keep

class TokenBean {

  @Keep
  private val expire_time: String? = null

  @Keep
  val token: String? = null

  val tokenValue: String?
    get() = token

}
