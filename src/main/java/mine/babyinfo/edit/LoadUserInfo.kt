/*
 * Builds a UserProfile from ServiceHolder's provider after checking the anonymous account. The
 * avatar is read only after loadProfile and syncProfile have run. Kid data is added for signed-in
 * users only, and the call always ends in a success Resource, whatever the kid load returned.
 */
package mine.babyinfo.edit

import androidx.lifecycle.LiveDataScope
import app.account.AccountManager
import app.data.Resource
import app.cache2.ChannelRegistry
import app.mine.repo.FirstKidMapper
import app.mine.repo.KidInfoLoadBlock
import app.service.ServiceHolder
import cn.seldatra.istudy.mine.viewmodel.UserCenterVM
import cn.seldatra.istudy.mine.viewmodel.toProfileExtra
import user.profile.UserProfile

/**
 * 加载用户信息, 保存到 viewModel 并发出结果
 */
class LoadUserInfo(private val viewModel: UserCenterVM)
{
    suspend operator fun invoke(scope: LiveDataScope<Resource<UserProfile>>) {
        AccountManager.instance.checkAnonymousAccount()
        val profile = UserProfile()
        // Without a provider, userId is an empty string, every later provider call is skipped, and
        // the avatar stays null.
        profile.userId = ServiceHolder.provider?.getUserId() ?: ""
        ServiceHolder.provider?.loadProfile()
        ServiceHolder.provider?.syncProfile()
        profile.avatar = ServiceHolder.provider?.getAvatar()
        // A signed-in user's first kid; "kid_change" tells the main screen whether there is one.
        if (ServiceHolder.provider?.isLoggedIn() == true) {
            val kids = KidInfoLoadBlock()()
            // On a failed kid load, extra stays null and nothing is dispatched.
            if (kids.isSuccess) {
                // FirstKidMapper may yield null, in which case extra is null and null is what gets
                // dispatched.
                profile.extra = FirstKidMapper(kids.data)?.let { toProfileExtra(it, profile.avatar) }
                ChannelRegistry.Holder.instance.getChannel<Any?>("kid_change").dispatch(profile.extra)
            }
        }
        profile.loaded = true
        // The profile is stored before the emit, so an observer reading viewModel.userProfile
        // already finds it.
        viewModel.userProfile = profile
        scope.emit(Resource.success(profile))
    }

}
