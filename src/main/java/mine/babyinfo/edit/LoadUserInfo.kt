package mine.babyinfo.edit

import androidx.lifecycle.LiveDataScope
import app.account.AccountManager
import app.data.Resource
import app.service.ServiceHolder
import cn.seldatra.istudy.mine.viewmodel.UserCenterVM
import user.profile.UserProfile

/**
 * 加载用户信息, 保存到 viewModel 并发出结果
 */
class LoadUserInfo(private val viewModel: UserCenterVM)
{
    /**
     * Steps run in order and suspend the caller; the profile is stored on viewModel before it is
     * emitted.
     */
    suspend operator fun invoke(scope: LiveDataScope<Resource<UserProfile>>) {
        AccountManager.instance.checkAnonymousAccount()
        val profile = UserProfile()
        // With no provider, userId becomes "" and avatar stays null, but loaded is still set true.
        profile.userId = ServiceHolder.provider?.getUserId() ?: ""
        ServiceHolder.provider?.loadProfile()
        ServiceHolder.provider?.syncProfile()
        profile.avatar = ServiceHolder.provider?.getAvatar()
        profile.loaded = true
        viewModel.userProfile = profile
        scope.emit(Resource.success(profile))
    }

}
