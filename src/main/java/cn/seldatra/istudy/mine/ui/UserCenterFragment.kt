/*
 * Shows the signed-in user on the mine tab from the UserCenterVM the activity owns, so the data
 * outlives the fragment's view. initView wires the two navigation rows. initData attaches the view
 * model, shows any profile already stored, and turns each "user_change" event into a new load.
 * Every successful load redraws the name and avatar.
 */
package cn.seldatra.istudy.mine.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.cache2.ChannelRegistry
import app.data.Resource
import app.image.ImageRequest
import app.service.ServiceHolder
import app.user.event.UserChangeType
import cn.seldatra.istudy.base.BaseFragment
import cn.seldatra.istudy.mine.R
import cn.seldatra.istudy.mine.viewmodel.UserCenterVM
import com.alibaba.android.arouter.launcher.ARouter
import user.profile.UserProfile

/**
 * The mine tab: the user (avatar, name) as the shared UserCenterVM loads it, and the ways on to the
 * child profile and the settings.
 */
class UserCenterFragment : BaseFragment(R.layout.min_fragment_user_center) {

    private lateinit var viewModel: UserCenterVM

    override fun initView(view: View) {
        view.findViewById<View>(R.id.min_user_baby).setOnClickListener {
            // Both rows navigate with the hosting activity as the context.
            ARouter.getInstance().build("/mine/edit/babyInfo").navigation(requireActivity())
        }
        view.findViewById<View>(R.id.min_user_setting).setOnClickListener {
            ARouter.getInstance().build("/mine/setting").navigation(requireActivity())
        }
    }

    override fun initData() {
        // Scoped to the activity rather than the fragment, so this tab reads the same instance as
        // the rest of that activity.
        viewModel = ViewModelProvider(requireActivity())[UserCenterVM::class.java]
        // viewLifecycleOwner stops the observers with the view, so they are not doubled when the
        // view is made again. Only SUCCESS redraws; loading and failure leave the shown user.
        viewModel.userInfoResult.observe(viewLifecycleOwner, Observer { res ->
            if (res?.status == Resource.Status.SUCCESS) showUser(res.data)
        })
        // A profile already held shows at once, before any new load returns.
        viewModel.userProfile?.let { showUser(it) }
        // a login, a logout or an update of the user loads the user again
        ChannelRegistry.Holder.instance.getChannel<UserChangeType>("user_change").observe(viewLifecycleOwner, Observer {
            // The value is always 1; every set still reaches switchMap, which builds a new load
            // each time.
            viewModel.userInfoTrigger.value = 1
        })
    }

    private fun showUser(profile: UserProfile?) {
        // Called from observers, so the view may already be gone; then nothing is drawn.
        val root = view ?: return
        // The name comes from the service provider, not the profile. When it is empty, the line
        // shows min_user_id with the profile's user id, or with an empty id when the profile is
        // null.
        val nick = ServiceHolder.provider?.getUserNick().orEmpty()
        root.findViewById<TextView>(R.id.min_user_name).text =
            if (nick.isNotEmpty()) nick else getString(R.string.min_user_id, profile?.userId.orEmpty())
        val avatar = profile?.avatar
        // With no avatar the default is set directly, so an image from an earlier load does not
        // stay shown.
        if (!avatar.isNullOrEmpty()) {
            ImageRequest.Builder(avatar).apply {
                placeholderResId = R.drawable.ic_default_avatar
                errorResId = R.drawable.ic_default_avatar
            }.into(root.findViewById<ImageView>(R.id.min_user_avatar))
        } else {
            root.findViewById<ImageView>(R.id.min_user_avatar).setImageResource(R.drawable.ic_default_avatar)
        }
    }
}
