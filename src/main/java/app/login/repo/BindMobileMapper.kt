/*
 * Maps a bind result to a LoginError that carries its result code and message. A null result maps
 * to null.
 */
package app.login.repo

import app.login.model.LoginError
import cn.seldatra.istudy.login.repo.api.result.BindMobileResult

/**
 * 手机号绑定/解绑后
 */
internal object BindMobileMapper : (BindMobileResult?) -> LoginError? {
    override fun invoke(result: BindMobileResult?): LoginError? {
        return result?.let {
            LoginError().apply {
                this.code = it.resultCode
                this.message = it.message
            }
        }
    }
}
