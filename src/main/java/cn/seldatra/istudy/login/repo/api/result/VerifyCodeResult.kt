/*
 * Holds a message and a result string on top of BaseBean. Unlike BindMobileResult, result here is
 * a String.
 */
package cn.seldatra.istudy.login.repo.api.result

import androidx.annotation.Keep
import app.model.BaseBean

class VerifyCodeResult : BaseBean() {

  @Keep
  private val msg: String? = null

  @Keep
  private val result: String? = null

  val message: String?
    get() = msg

  val resultValue: String?
    get() = result
}
