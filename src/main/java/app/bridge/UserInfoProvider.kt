/*
 * Answers account and child queries for the shared service interface. Account fields come from
 * AccountManager, with "" for missing values. Child data comes from the KidService, which is
 * looked up through ARouter on each call. A profile refresh either reloads the user info or merges
 * the server's nickname and avatar into the stored account.
 */
package app.bridge

import app.account.AccountManager
import app.mine.repo.UserInfoLoader
import cn.seldatra.istudy.login.repo.LoginRepo
import app.service.ServiceInfo
import cn.seldatra.istudy.service.KidService
import com.alibaba.android.arouter.launcher.ARouter

class UserInfoProvider : ServiceInfo {
    override fun getKidId(): Int {
        return ARouter.getInstance().navigation(KidService::class.java).kidId
    }

    override fun getKidCount(): Int {
        return ARouter.getInstance().navigation(KidService::class.java).kidCount
    }

    override fun getUnionId(): String {
        return ""
    }

    override fun getUserId(): String {
        return AccountManager.currentAccount?.userId ?: ""
    }

    override fun getUserNick(): String {
        return AccountManager.currentAccount?.userNick ?: ""
    }

    override fun isLoggedIn(): Boolean {
        // Logged in means a non-empty token and no anonymous account; with no account at all, a
        // non-empty token still counts as logged in.
        return !(AccountManager.currentAccount != null
                && AccountManager.currentAccount!!.anonymous == 1)
                && AccountManager.userToken.isNotEmpty()
    }

    override fun isAnonymous(): Boolean {
        return (AccountManager.currentAccount != null
                && AccountManager.currentAccount!!.anonymous == 1)
    }

    override fun getAvatar(): String {
        return AccountManager.currentAccount?.avatar ?: ""
    }

    override fun getToken(): String {
        return AccountManager.userToken
    }

    override fun isValid(): Boolean {
        return AccountManager.currentAccount != null
    }

    override fun getAge(): Int? {
        return ARouter.getInstance().navigation(KidService::class.java)?.kidCount
    }

    override suspend fun loadProfile() {
        AccountManager.initUserInfo()
    }

    /**
     * The nickname and avatar of the signed-in account from /inner4/member/user:info; a failed call
     * or another user's answer leaves the stored account as it was.
     */
    override suspend fun syncProfile() {
        val account = AccountManager.currentAccount ?: return
        val response = UserInfoLoader().invoke()
        val user = response.data?.user
        // A null user in the response data is also skipped, so only a successful answer for the
        // same user changes the account.
        if (!response.isSuccess || user == null || user.userId != account.userId) {
            return
        }
        account.userNick = user.nickname
        account.avatar = user.avatarUrl
        // The fields are set on the current account object first and then persisted through
        // LoginRepo.
        LoginRepo.saveUserInfo(account)
    }
}
