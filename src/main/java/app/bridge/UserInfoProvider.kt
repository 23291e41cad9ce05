package app.bridge

import app.account.AccountManager
import app.service.ServiceInfo
import cn.seldatra.istudy.service.KidService
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Answers account queries from AccountManager and kid data from KidService looked up through
 * ARouter.
 */
class UserInfoProvider : ServiceInfo {
    override fun getKidId(): Int {
        return ARouter.getInstance().navigation(KidService::class.java).kidId
    }

    override fun getKidCount(): Int {
        return ARouter.getInstance().navigation(KidService::class.java).kidCount
    }

    override fun getUnionId(): String {
        // Always returns an empty string.
        return ""
    }

    override fun getUserId(): String {
        return AccountManager.currentAccount?.userId ?: ""
    }

    override fun getUserNick(): String {
        return AccountManager.currentAccount?.userNick ?: ""
    }

    override fun isLoggedIn(): Boolean {
        // Logged in means a non-empty token and the current account not marked anonymous
        // (anonymous == 1); with no account, the token alone decides.
        return !(AccountManager.currentAccount != null
                && AccountManager.currentAccount!!.anonymous == 1)
                && AccountManager.userToken.isNotEmpty()
    }

    override fun isAnonymous(): Boolean {
        // True only when an account exists and its anonymous flag is 1.
        return (AccountManager.currentAccount != null
                && AccountManager.currentAccount!!.anonymous == 1)
    }

    override fun getAvatar(): String {
        return AccountManager.currentAccount?.avatar ?: ""
    }

    override fun getToken(): String {
        return AccountManager.userToken
    }
}
