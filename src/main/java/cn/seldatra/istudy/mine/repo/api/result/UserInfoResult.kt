/*
 * Gson model of a user-info response: a nested UserBean carries the account, and a kids list
 * reuses KidResult. Bind and anonymity flags are Ints that stay 0 when absent.
 */
package cn.seldatra.istudy.mine.repo.api.result

import androidx.annotation.Keep

import cn.seldatra.istudy.login.repo.api.result.IlistenBean

import com.google.gson.annotations.SerializedName

class UserInfoResult {

    @Keep
    var user: UserBean? = null

    class UserBean {

        @SerializedName("user_id")
        @Keep
        var userId: String? = null

        @SerializedName("create_time")
        @Keep
        var createTime: String? = null

        @Keep
        var mobile: String? = null
            private set

        @Keep
        var mail: String? = null
            private set

        @Keep
        var username: String? = null

        @Keep
        var nickname: String? = null

        @SerializedName("avatar_url")
        @Keep
        var avatarUrl: String? = null

        @SerializedName("is_anonymous")
        @Keep
        var isAnonymous: Int = 0
            private set

        @SerializedName("bind_weibo")
        @Keep
        var bindWeibo: Int = 0
            private set

        @SerializedName("bind_weixin")
        @Keep
        var bindWeixin: Int = 0
            private set

        @Keep
        private var bind_qqweibo: Int = 0

        @SerializedName("bind_qq")
        @Keep
        var bindQq: Int = 0
            private set

        @Keep
        private var ilisten: IlistenBean? = null
    }

    /**
     * Parsed from kids_list; it is null rather than empty when the key is missing.
     */
    @SerializedName("kids_list")
    @Keep
    var kids: List<KidResult>? = null
}
