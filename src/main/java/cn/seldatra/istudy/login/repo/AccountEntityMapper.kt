package cn.seldatra.istudy.login.repo

import app.util.Strings
import cn.seldatra.istudy.login.repo.api.result.UserInfoBean
import login.db.entity.AccountEntity

/**
 * The stored account for this user info, as Strings.toAccountEntity.
 */
fun UserInfoBean.toAccountEntity(): AccountEntity {
    return Strings.toAccountEntity(this)
}
