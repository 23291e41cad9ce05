/*
 * Builds the two LoginAccount choices the bind dialog shows side by side. The first comes from the
 * server's UserProfile, for the account that already owns the mobile. The second comes from the
 * WeChat account logged in now, with its VIP state read from the local vip DAO. Both fill the same
 * fields, so the dialog can treat them alike, and bindType decides which path a choice takes.
 */
package cn.seldatra.istudy.login.repo.map

import app.account.AccountManager
import app.login.model.LoginAccount
import app.login.model.UserProfile
import cn.seldatra.istudy.login.repo.LoginRepo

/**
 * The account the mobile is registered to, for the bind dialog: choosing it logs in to that
 * account (its bind type, "mobile").
 */
fun transCheckMobileAccountToVO(profile: UserProfile): LoginAccount {
    return LoginAccount().apply {
        userId = profile.userId
        userName = profile.nickname
        avatar = profile.avatarUrl
        isVip = profile.isVip
        vipValidTime = profile.vipValidTs
        registerTime = profile.createTime
        bindType = profile.loginType
        registered = profile.bindMobile
    }
}

/**
 * The account logged in now by WeChat, for the bind dialog: choosing it keeps that account and
 * gives it the mobile ("weixin"); one that has a mobile already cannot take another.
 */
suspend fun transCurrentWexinLoginAccountToVO(): LoginAccount {
    val account = AccountManager.currentAccount
    // The VIP state is not on the account, so it is read from the vip DAO. With no account or no
    // stored row, isVip falls back to false and vipValidTime stays null.
    val vip = account?.let { LoginRepo.vipDao.getVipById(it.userId).firstOrNull() }
    return LoginAccount().apply {
        userId = account?.userId
        userName = account?.userNick
        avatar = account?.avatar
        isVip = vip?.isVip ?: false
        vipValidTime = vip?.vipValidTime
        registerTime = account?.createTime
        bindType = "weixin"
        // A null account gives a null mobile here, so registered is false and the account counts
        // as able to take the mobile.
        registered = !account?.mobile.isNullOrEmpty()
    }
}
