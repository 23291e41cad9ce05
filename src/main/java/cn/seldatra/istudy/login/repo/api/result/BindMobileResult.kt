/*
 * Holds the message and the Int result code of a reply behind read-only getters, and result starts
 * at -1.
 */
package cn.seldatra.istudy.login.repo.api.result

import androidx.annotation.Keep

class BindMobileResult {

  @Keep
  private val msg: String? = null

  @Keep
  private val result: Int = -1

  val message: String?
    get() = msg

  val resultCode: Int
    get() = result

}
