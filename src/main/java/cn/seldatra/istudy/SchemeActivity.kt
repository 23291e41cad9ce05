/*
 * Entry point for scheme URLs. Until the privacy agreement is accepted, it forwards the URL to the
 * splash route as the 'action' extra. After acceptance it runs the startup initializers and
 * dispatches the URL through DispatchFactory, showing a toast when no handler matches. Every path
 * finishes the activity.
 */
package cn.seldatra.istudy

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.startup.AppInitializer
import app.bridge.FeatureFlags
import cn.seldatra.istudy.dispatch.DispatchFactory
import cn.seldatra.istudy.initializer._B_Initializer
import cn.seldatra.istudy.initializer._C_Initializer
import cn.seldatra.istudy.initializer.BrowserInitializer
import com.alibaba.android.arouter.launcher.ARouter
import app.core.AppConfigHolder
import app.cache.PrefsStore
import app.cache.ToastUtils
import app.log2.Logger

/**
 * 方案跳转 activity
 */
class SchemeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            val schemeUrl = this.intent?.dataString
            schemeUrl?.let {
                // 协议同意状态判断
                val privacyAgree = if (FeatureFlags.enabled) true else PrefsStore.getDefault().getBoolean(
                    "key_privacy_agreement", false).also { FeatureFlags.enabled = it }
                // FeatureFlags.enabled is checked first; only when it is false is
                // 'key_privacy_agreement' read, and that value is copied back into the flag.
                if(!privacyAgree) {
                    // 跳转闪屏
                    val postcard = ARouter.getInstance().build("/app/splash")
                    postcard.withString("action", it)
                    // 渐变动画效果
                    postcard.withTransition(R.anim.base_fade_in, R.anim.base_fade_in)
                    postcard.navigation()
                    // finish() is called here and the return skips the one at the end, so it runs
                    // only once.
                    finish()
                    return
                }

                // 同意协议逻辑
                AppInitializer.getInstance(AppConfigHolder.getApplication()).apply {
                    // The same initializers SplashActivity runs after agreement, so a scheme
                    // launch that bypasses the splash still gets them.
                    initializeComponent(_B_Initializer::class.java)
                    initializeComponent(_C_Initializer::class.java)
                    initializeComponent(BrowserInitializer::class.java)
                }

                val dispatch = DispatchFactory.create(it)
                if (dispatch != null) {
                    dispatch.handle(this)
                } else {
                    ToastUtils.showToast(R.string.unknown_router)
                }
            }
        } catch (e: Exception) {
            // Any exception is logged, and the activity still finishes below.
            Logger.error("SchemeActivity", e)
        }

        finish()
    }

}
