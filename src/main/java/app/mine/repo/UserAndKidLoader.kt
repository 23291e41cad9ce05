/*
 * Rebuilds the signed-in user from the service provider and returns null when not logged in. If a
 * kid id was cached by FirstKidMapper or UserKidCacher, it also attaches that kid from the prefs
 * store.
 */
package app.mine.repo

import app.cache.PrefsStore
import app.service.ServiceHolder
import cn.seldatra.istudy.mine.repo.api.result.KidResult
import cn.seldatra.istudy.mine.repo.api.result.UserInfoResult

class UserAndKidLoader : suspend () -> UserInfoResult? {

    override suspend fun invoke(): UserInfoResult? {
        // Comparing with true also treats a null provider as logged out.
        if (ServiceHolder.provider?.isLogin == true) {
            val user = UserInfoResult()
            val userBean = UserInfoResult.UserBean()
            userBean.userId = ServiceHolder.provider?.userId ?: ""
            userBean.username = ServiceHolder.provider?.username
            userBean.nickname = ServiceHolder.provider?.nickname
            userBean.avatarUrl = ServiceHolder.provider?.avatarUrl
            user.user = userBean
            PrefsStore.default.run {
                // A kid is attached only when kid_id is stored; the other keys are read as they
                // are and may be null.
                getString("kid_id")?.let { id ->
                    val kid = KidResult()
                    kid.kidId = id
                    kid.kidName = getString("kid_nickname")
                    kid.kidBirthday = getString("kid_birthday")
                    kid.kidGender = getString("kid_gender")
                    user.kids = listOfNotNull(kid)
                }
            }
            return user
        }
        return null
    }
}
