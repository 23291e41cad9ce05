/*
 * Copies a UserInfoBean field by field into a new AccountEntity. Only userId gets a fallback,
 * because user_id is a non-null primary-key column in tb_account; every other field passes through
 * as the bean holds it.
 */
package cn.seldatra.istudy.login.repo

import cn.seldatra.istudy.login.repo.api.result.UserInfoBean
import login.db.entity.AccountEntity

/**
 * The account row stored for a user the server sent.
 */
fun UserInfoBean.toAccountEntity(): AccountEntity {
    val bean = this
    return AccountEntity().apply {
        userId = bean.userId ?: ""
        userNick = bean.nicknameText
        anonymous = bean.isAnonymous
        avatar = bean.avatarUrl
        mail = bean.mailAddress
        mobile = bean.mobileNumber
        createTime = bean.createTime
        bindQq = bean.bindQq
        bindWeixin = bean.bindWeixin
        bindWeibo = bean.bindWeibo
    }
}
