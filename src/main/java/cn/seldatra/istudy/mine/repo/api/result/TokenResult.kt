/*
 * Holds a TokenBean under the token key, written only by Gson reflection.
 */
package cn.seldatra.istudy.mine.repo.api.result

import androidx.annotation.Keep

import cn.seldatra.istudy.login.repo.api.result.TokenBean

class TokenResult {

    @Keep
    private var token: TokenBean? = null
}
