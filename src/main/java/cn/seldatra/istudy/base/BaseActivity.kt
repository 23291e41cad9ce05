/*
 * Base activity that sets up each screen's window after the layout given to the constructor is
 * created. It goes fullscreen when the activity starts in landscape, then injects ARouter fields.
 * It then sets a translucent status bar whose light or dark mode each subclass picks through
 * shouldUseLightStatusBar. setScreenOrientation and applyWindowMode are helpers that subclasses
 * call with small integer codes.
 */
package cn.seldatra.istudy.base

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import app.cache.StatusBarUtil
import com.alibaba.android.arouter.launcher.ARouter

open class BaseActivity(@LayoutRes layoutRes: Int): AppCompatActivity(layoutRes) {

    // orientation: 0 = 横屏 1 = 竖屏
    fun setScreenOrientation(orientation: Int) {
        // Code 0 asks for landscape only while the current configuration is portrait, so an
        // activity already in landscape keeps whatever orientation was requested before. Any code
        // other than 0 or 1 changes nothing.
        when (orientation) {
            0 -> {
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            1 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    // Subclass override: if true, use light status bar color
    open fun shouldUseLightStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fullscreen when in landscape
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The check reads the configuration the activity was created with, so rotating into
            // landscape recreates the activity and runs this again in fullscreen.
            applyWindowMode(1)
        }

        // Runs after super.onCreate, so the subclass's ARouter-annotated fields are filled from
        // the launching intent before it uses them.
        ARouter.getInstance().inject(this)

        // The calls run in a fixed order: translucent bar first, then the subclass's light or dark
        // choice, then icon mode with true, which is applied last.
        StatusBarUtil.setTranslucentStatusBar(this)
        if (shouldUseLightStatusBar()) StatusBarUtil.setStatusBarLightMode(this)
        else StatusBarUtil.setStatusBarDarkMode(this)
        StatusBarUtil.setStatusBarIconMode(this, true)
    }

    /**
     * Code 1 adds FLAG_FULLSCREEN. Code 2 lays content out behind a still-visible status bar. Code
     * 3 adds the fullscreen flag and requests the action-bar window feature. Any other value does
     * nothing.
     */
    fun applyWindowMode(windowMode: Int) {
        when (windowMode) {
            1 -> {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            2 -> {
                val decorView: View = window.decorView
                // LAYOUT_STABLE keeps the insets the content sees fixed, and LAYOUT_FULLSCREEN
                // lets the content draw under the status bar without hiding it.
                val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                decorView.systemUiVisibility = option
                // Window.statusBarColor only exists from API 21, so older devices keep their
                // default bar color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.statusBarColor = Color.TRANSPARENT
                }
            }
            3 -> {
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                requestWindowFeature(Window.FEATURE_ACTION_BAR)
            }
            else -> {
                // nothing
            }
        }
    }
}
