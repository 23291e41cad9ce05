/*
 * Carries a VIP flag and a validity timestamp string, read through isVip and vipValidTs and
 * initialised to false and null.
 */
package cn.seldatra.istudy.login.repo.api.result

import androidx.annotation.Keep

class IlistenBean {

    @Keep
    private val is_vip = false

    @Keep
    private val vip_valid_ts: String? = null

    val vipValidTs: String?
        get() = vip_valid_ts

    val isVip: Boolean
        get() = is_vip
}
