/*
 * Shared setup for login screens. It inflates the layout passed to the constructor if there is
 * one, goes fullscreen in landscape, injects route arguments into @Autowired fields and styles the
 * status bar. Subclasses read their injected fields and views only after calling super.onCreate.
 */
package cn.seldatra.istudy.login.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import app.cache.StatusBarUtil

/**
 * 登录页面基类
 */
open class LoginBaseActivity(@LayoutRes val layoutResId: Int? = null): AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With a null layoutResId, as LoginActivity passes, no content view is set here.
        layoutResId?.let { setContentView(it) }

        // activityNeedFullScreen
        val newConfig = resources.configuration
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // Fills @Autowired fields such as action and exit_anim from the route's extras.
        ARouter.getInstance().inject(this)
        /// set status bar
        StatusBarUtil.setTranslucentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        StatusBarUtil.setStatusBarIconMode(this, true)

    }
}
