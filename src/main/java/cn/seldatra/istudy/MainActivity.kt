/*
 * Main screen that shows three fragments (home, course, user center) in a ViewPager2 with swiping
 * turned off, kept in step with a custom bottom tab layout. Launch and new intents are parsed into
 * pending state, either a URI action or a tab index. onCreate and onNewIntent consume that state:
 * a pending action is opened through UriLauncher and cleared, and otherwise the pending tab is
 * checked. onCreate also connects view-model LiveData to observers, registers a local tab
 * broadcast receiver, a push listener and an account listener, which onDestroy removes, and sets
 * up the upgrade manager when it has no notifier.
 */
package cn.seldatra.istudy

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.main.listeners.BabyInfoRouteObserver
import app.main.listeners.HwNotificationListener
import app.main.listeners.IntegerObserver
import app.main.listeners.LaterInitCoroutine
import app.main.listeners.MainBadgeObserver
import app.main.listeners.MainShareObserver
import app.main.listeners.MainStateObserver
import app.main.listeners.MainTabSelectListener
import app.main.listeners.ResponseMessageObserver
import app.account.AccountListener
import app.account.AccountManager
import app.res.UriLauncher
import app.service.ServiceHolder
import app.mine.upgrade.AppUpgradeChecker
import app.mine.upgrade.AutoCheckAction
import app.mine.upgrade.UpgradeDescriptor
import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.course.ui.CourseFragment
import cn.seldatra.istudy.course.viewmodel.CourseViewModel
import cn.seldatra.istudy.mine.ui.UserCenterFragment
import cn.seldatra.istudy.mine.viewmodel.UserCenterVM
import cn.seldatra.istudy.ui.HomeFragment
import cn.seldatra.istudy.ui.widget.CustomBottomTabLayout
import cn.seldatra.istudy.ui.widget.LottieTabView
import cn.seldatra.istudy.vm.HomeViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import app.core.AppConfigHolder
import app.core.AppExecutors.ThreadExecutor
import app.cache2.ChannelRegistry
import app.push.PushManager
import com.tencent.android.tpush.XGPushConfig
import app.upgrade.UpdateConfig
import app.upgrade.AppUpdater as UpgradeManager
import app.upgrade.download.DefaultDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Registered with ARouter under /app/main, the route SplashActivity navigates to.
 */
@Route(path = "/app/main")
class MainActivity : BaseActivity(R.layout.activity_istudy_main), AccountListener {

    // 待打开的 action
    var pendingAction: String? = null
    // 待切换的 tab
    var pendingTabIndex: Int? = null
    var pendingSubTabIndex: Int? = null

    lateinit var homeViewModel: HomeViewModel
    lateinit var courseViewModel: CourseViewModel
    lateinit var userViewModel: UserCenterVM
    /**
     * Holds the exact push listener instance added in onCreate, so onDestroy can remove that same
     * instance.
     */
    var eventListener: PushManager.PushCallback? = null
    /**
     * Lazy, so the one instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private val tabChangeReceiver by lazy {  TabChangeReceiver()  }

    /**
     * Posted to the main-thread executor because the badge update touches views; a count of 0
     * hides the mine-tab marker.
     */
    override fun onLogout() {
        ThreadExecutor.mainThreadExecutor.execute(Runnable {
            updateMineBadge(this, 0)
        })
    }

    override fun onLogin() { }

    override fun onAccountReady() { }

    override fun onUpdate() { }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntentExtras(intent)

        val viewPager: ViewPager2 = findViewById(R.id.mViewPager)
        // With three pages and a limit of 2, every page is kept alive whichever one is selected.
        viewPager.offscreenPageLimit = 2
        // Swiping is disabled, so page changes come from code such as the bottom tab listener.
        viewPager.isUserInputEnabled = false

        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 3
            override fun createFragment(position: Int): Fragment {
                // Position 0 maps to home, 1 to course, and any other value (2) to the user
                // center.
                return when(position) {
                    0 -> HomeFragment()
                    1 -> CourseFragment()
                    else -> UserCenterFragment()
                }
            }
        }

        //底部tab
        val bottomTabView: CustomBottomTabLayout = findViewById(R.id.mBottomTabView)
        bottomTabView.setOnTabSelectListener(MainTabSelectListener(this))
        // Keeps the bottom tab's checked item in sync whenever the pager settles on a page.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                findViewById<CustomBottomTabLayout>(R.id.mBottomTabView).setItemCheck(position)
            }
        })

        // vm
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        homeViewModel.messages.observe(this, MainShareObserver(this))

        courseViewModel = ViewModelProvider(this).get(CourseViewModel::class.java)

        userViewModel = ViewModelProvider(this).get(UserCenterVM::class.java)
        userViewModel.userInfoResult.observe(this, ResponseMessageObserver)
        userViewModel.unReadCount.observe(this, IntegerObserver)
        userViewModel.unReadCountResult.observe(this, MainStateObserver(this))
        userViewModel.errorTrigger.observe(this, MainBadgeObserver(this))
        ChannelRegistry.Holder.instance.getChannel<Any>("kid_change").observe(this, BabyInfoRouteObserver(this))
        // A logged-in user with no tab requested by the intent starts on tab 1. A '_tab' extra
        // such as 2 wins, because pendingTabIndex is already set by then.
        if(ServiceHolder.provider?.isLogin() == true && pendingTabIndex == null) {
            pendingTabIndex = 1
        }
        // 接收 tab 切换广播
        LocalBroadcastManager.getInstance(this).registerReceiver(tabChangeReceiver, IntentFilter("action_change_tab_position"))

        // A null provider or token becomes an empty string, which skips the unread-count trigger;
        // user info is requested in every case.
        val token = ServiceHolder.provider?.getToken() ?: ""
        if(token.isNotEmpty()) {
            userViewModel.unReadCountTrigger.value = 1
        }
        userViewModel.userInfoTrigger.value = 1

        // A pending URI action is opened and cleared before the pending tab is applied.
        pendingAction?.let {
            UriLauncher.openUri(this, it)
            pendingAction = null
        }

        applyPendingTab()
        // Deferred initialisation runs on the IO dispatcher in a new scope that is not tied to
        // this activity's lifecycle.
        CoroutineScope(Dispatchers.IO).launch(block = LaterInitCoroutine(this))

        // 刷新一把未读消息
        userViewModel.refreshUnReadCount()
        // 推送监听
        val listener = HwNotificationListener(this)
        eventListener = listener
        PushManager.addListener(listener)
        // 应用升级
        if (UpgradeManager.getInstance().config.notifier == null) {
            // Downloaded packages are cached in an 'upgrade' subfolder of the app storage
            // directory.
            val upgradeDir = AppConfigHolder.storage().getDir("").absolutePath + "/upgrade"
            UpgradeManager.getInstance().config = UpdateConfig().apply {
                downloader = DefaultDownloader()
                notifier = AppUpgradeChecker()
                cacheDir = upgradeDir
                ruleChecker = UpgradeDescriptor()
                iconRes = cn.seldatra.istudy.mine.R.drawable.min_upgrade_logo
                layoutRes = cn.seldatra.istudy.mine.R.layout.min_activity_app_upgrade_layout
            }
        }
        // The automatic upgrade check runs after the config above is in place.
        AutoCheckAction.invoke()

        AccountManager.addListener(this)
    }

    /**
     * Undoes the registrations made in onCreate (account listener, tab receiver and push listener)
     * before calling super.
     */
    override fun onDestroy() {
        AccountManager.removeListener(this)

        LocalBroadcastManager.getInstance(this).unregisterReceiver(tabChangeReceiver)

        eventListener?.let {
            PushManager.removeListener(it)
        }

        super.onDestroy()
    }

    /**
     * A URI action from the new intent takes precedence: the pending tab is applied only when no
     * action was opened.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.handleIntentExtras(intent)

        var handled = false
        pendingAction?.let {
            UriLauncher.openUri(this, it)
            pendingAction = null
            handled = true
        }
        if(!handled) {
            applyPendingTab()
        }
    }

    /**
     * Clears the launcher badge count through the push library each time the activity returns to
     * the foreground.
     */
    override fun onResume() {
        super.onResume()
        // 华为角标清空
        XGPushConfig.resetHuaweiBadgeNum(AppConfigHolder.getApplication())
    }

    /**
     * pendingAction is always overwritten, becoming null when the 'action' extra is absent. Only
     * when it is null are '_tab' and '_sub' read, and a missing or negative value (default -1)
     * leaves the earlier index unchanged. For example, '_tab'=2 sets pendingTabIndex to 2.
     */
    fun handleIntentExtras(intent: Intent) {
        pendingAction = intent.getStringExtra("action")
        pendingAction ?: kotlin.run {
            val tabIndex = intent.getIntExtra("_tab", -1)
            if (tabIndex >= 0) pendingTabIndex = tabIndex

            val subIndex = intent.getIntExtra("_sub", -1)
            if (subIndex >= 0) pendingSubTabIndex = subIndex
        }
    }

    /**
     * Checks the pending tab and clears it so it is applied only once. Returns true when a tab was
     * applied and false when none was pending.
     */
    fun applyPendingTab() : Boolean {
        pendingTabIndex?.let {
            findViewById<CustomBottomTabLayout>(R.id.mBottomTabView).setItemCheck(it)
            pendingTabIndex = null
            return true
        }
        return false
    }

    /**
     * Handles 'action_change_tab_position' local broadcasts by checking the tab named in
     * 'tab_position'; a missing extra selects tab 0.
     */
    inner class TabChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.let {
                if ("action_change_tab_position" == it.action) {
                    val position = it.getIntExtra("tab_position", 0)
                    findViewById<CustomBottomTabLayout>(R.id.mBottomTabView).setItemCheck(position)
                }
            }
        }
    }

    companion object {
        // 默认tab index
        const val DEFAULT_TAB_INDEX: Int = 0

        /**
         * A count of zero or less hides the mine-tab marker; a positive count such as 3 is shown
         * through setMarkCount(3, false).
         */
        fun updateMineBadge(activity: MainActivity, unReadCount: Int) {
            if (unReadCount <= 0) {
                activity.findViewById<LottieTabView>(R.id.mine).markerView.visibility = View.GONE
            } else {
                activity.findViewById<LottieTabView>(R.id.mine).markerView.setMarkCount(unReadCount, false)
            }
        }
    }
}
