/*
 * Converts a check-mobile result into a UserProfile marked as a mobile login, or returns null when
 * the result is null. It can be passed anywhere a (CheckMobileResult?) -> UserProfile? function is
 * expected.
 */
package app.login.repo

import app.login.model.UserProfile
import app.util.Strings
import cn.seldatra.istudy.login.repo.api.result.CheckMobileResult

object CheckMobileMapper : (CheckMobileResult?) -> UserProfile? {
    override fun invoke(result: CheckMobileResult?): UserProfile? {
        result ?: return null
        return UserProfile().apply {
            avatarUrl = result.userInfo?.avatarUrl
            bindMobile = false
            isVip = result.userInfo?.getIlistenBean()?.isVip ?: false
            nickname = result.userInfo?.nicknameText
            userId = result.userInfo?.userId
            // isAnonymous is true only when the field equals 1. A null userInfo gives false here,
            // and isVip also falls back to false.
            isAnonymous = result.userInfo?.isAnonymous == 1
            createTime = Strings.orDefault(result.userInfo?.createTime)
            vipValidTs = Strings.orDefault(result.userInfo?.getIlistenBean()?.vipValidTs)
            loginType = "mobile"
        }
    }
}
