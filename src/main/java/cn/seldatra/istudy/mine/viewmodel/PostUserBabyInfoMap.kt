/*
 * Applied to each value the save emits, loading and failure included. Only a success has side
 * effects: it updates the current account's avatar, caches the saved kid and posts it on
 * "kid_change". The kid id is returned as the screen's result.
 */
package cn.seldatra.istudy.mine.viewmodel

import androidx.arch.core.util.Function
import app.account.AccountManager
import app.cache2.ChannelRegistry
import app.data.Resource
import app.mine.repo.UserKidCacher
import cn.seldatra.istudy.mine.repo.api.result.KidResult
import cn.seldatra.istudy.mine.repo.api.result.UserInfoResult

/**
 * Maps the save of the avatar and the kid to the profile screen's result (the kid id). A saved kid
 * becomes the cached kid and is posted on "kid_change"; the current account with a saved avatar goes
 * through AccountManager.onUserInfoChanged, so its listeners post the update.
 */
class PostUserBabyInfoMap :
    Function<Resource<Pair<UserInfoResult.UserBean?, KidResult?>>, Resource<String?>> {

    override fun apply(input: Resource<Pair<UserInfoResult.UserBean?, KidResult?>>): Resource<String?> {
        if (input.status != Resource.Status.SUCCESS) {
            // Loading and failure keep their status, code and message but drop the data, so
            // nothing below runs for them.
            return Resource(input.status, null, input.code, input.message)
        }
        val user = input.data?.first
        val kid = input.data?.second
        // Acts only when avatarUrl is non-null and an account is current. The account object is
        // changed in place before it is passed to onUserInfoChanged.
        user?.avatarUrl?.let { url -> AccountManager.currentAccount?.let { AccountManager.onUserInfoChanged(it.apply { avatar = url }) } }
        if (kid != null) {
            // A one-kid UserInfoResult is built so the cacher that takes a whole user answer can
            // store just this kid.
            UserKidCacher(UserInfoResult().apply { kids = listOf(kid) })
            // Uses the new avatar, else the account's current one, which the step above may
            // already have updated.
            val avatar = user?.avatarUrl ?: AccountManager.currentAccount?.avatar
            ChannelRegistry.Holder.instance.getChannel<Any?>("kid_change").dispatch(toProfileExtra(kid, avatar))
        }
        // A success without a kid gives a success with null data.
        return Resource.success(kid?.kidId)
    }
}
