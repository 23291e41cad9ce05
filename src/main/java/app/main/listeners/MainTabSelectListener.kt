/*
 * Handles bottom-tab selection on MainActivity. A selected tab switches the view pager without
 * smooth scrolling. Index 1 also touches the course view model and, for a logged-in user,
 * dispatches an empty string on the update_course channel. Afterwards any pending sub-tab index is
 * posted to the course view model, whether or not the tab was selected.
 */
package app.main.listeners

import androidx.viewpager2.widget.ViewPager2
import app.cache2.ChannelRegistry
import app.service.ServiceHolder
import cn.seldatra.istudy.MainActivity
import cn.seldatra.istudy.R
import cn.seldatra.istudy.ui.widget.CustomBottomTabLayout
import cn.seldatra.istudy.ui.widget.LottieTabView

class MainTabSelectListener(
    private val activity: MainActivity
) : CustomBottomTabLayout.OnTabSelectListener {
    override fun onTabSelected(index: Int, selectItem: LottieTabView, isSelected: Boolean) {
        // 正常选项卡切换
        if (isSelected) {
            activity.findViewById<ViewPager2>(R.id.mViewPager).setCurrentItem(index, false)
            if (index == 1) {
                // the course view model has to be initialized here
                activity.courseViewModel
                ServiceHolder.provider?.let {
                    if (it.isLogin()) {
                        // Nothing is dispatched when ServiceHolder.provider is null or isLogin
                        // returns false.
                        ChannelRegistry.Holder.instance.getChannel<String>("update_course").dispatch("")
                    }
                }
            }
        }

        // 设置二级选项卡
        activity.pendingSubTabIndex?.let {
            // Clearing the field right after posting means each pending index is applied only
            // once.
            activity.courseViewModel.subTabIndex.postValue(it.toInt())
            activity.pendingSubTabIndex = null
        }
    }
}
