/*
 * Holds a user profile. Its snake_case private fields are each marked @Keep and are read through
 * camelCase getters. The anonymous and bind flags are Ints initialised to 0, not Booleans, and the
 * getters return them unchanged. The nested VIP record comes from getIlistenBean.
 */
package cn.seldatra.istudy.login.repo.api.result

import androidx.annotation.Keep

class UserInfoBean {

    @Keep
    private val user_id: String? = null

    @Keep
    private val mobile: String? = null

    @Keep
    private val mail: String? = null

    @Keep
    private val username: String? = null

    @Keep
    private val is_anonymous = 0

    @Keep
    private val create_time: String? = null

    @Keep
    private val nickname: String? = null

    @Keep
    private val avatar_url: String? = null

    @Keep
    private val bind_weixin = 0

    @Keep
    private val bind_qq = 0

    @Keep
    private val bind_qqweibo = 0

    @Keep
    private val bind_weibo = 0

    @Keep
    private val ilisten: IlistenBean? = null

    val avatarUrl: String?
        get() = avatar_url

    val bindQq: Int
        get() = bind_qq

    val bindWeibo: Int
        get() = bind_weibo

    val bindWeixin: Int
        get() = bind_weixin

    val createTime: String?
        get() = create_time

    /**
     * Returns the nested VIP record, which is null when it was not set.
     */
    fun getIlistenBean(): IlistenBean? {
        return ilisten
    }

    val mailAddress: String?
        get() = mail

    val mobileNumber: String?
        get() = mobile

    val nicknameText: String?
        get() = nickname

    val userId: String?
        get() = user_id

    val isAnonymous: Int
        get() = is_anonymous

}
