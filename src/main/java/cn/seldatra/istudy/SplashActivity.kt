/*
 * Launch screen that gates startup on the privacy agreement and free storage. Without agreement it
 * shows a non-cancelable dialog whose text links to the privacy policy and user agreement. With
 * agreement, checkStorageAndStart requires at least 10 MB free on external storage, runs the
 * startup initializers and posts SplashJumpTask after 1.5 seconds. navigateToMain initialises
 * ARouter and opens /app/main with any 'action' passed from SchemeActivity, finishing on arrival.
 */
package cn.seldatra.istudy

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.StatFs
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.startup.AppInitializer
import app.main.listeners.PrivacyPolicySpan
import app.main.listeners.SplashJumpTask
import app.main.listeners.UserAgreementSpan
import app.bridge.FeatureFlags
import app.foreground.ForegroundTracker
import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.initializer._B_Initializer
import cn.seldatra.istudy.initializer._C_Initializer
import cn.seldatra.istudy.initializer.BrowserInitializer
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import app.core.AppConfigHolder
import app.cache.PrefsStore
import app.cache.StoragePaths
import app.log2.Logger
import unnamed.PrivacyDialogListener
import unnamed.SplashDialogListener

/**
 * 闪屏
 */
@Route(path = "/app/splash")
class SplashActivity : BaseActivity(R.layout.activity_istudy_splash) {
    /**
     * Filled from the intent's 'action' extra by the ARouter autowired helper; SchemeActivity
     * sends it while the agreement is pending.
     */
    @Autowired(name = "action")
    var pendingAction: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ForegroundTracker.instance.limit = 101

        // 应用已在运行时，从桌面再次启动直接关闭
        if(!this.isTaskRoot) {
            // A launcher MAIN intent on an activity that is not the task root means the app's task
            // already exists, so this splash closes instead of restarting the flow.
            val mainIntent = intent
            if(mainIntent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == mainIntent.action) {
                // 正在开启软件，此 activity 不应该开启
                Logger.debug("xxxxx", "already running")
                finish()
                return
            }
        }

        // 判断是否同意隐私协议，没同意，显示协议弹窗
        val privacyAgree = if (FeatureFlags.enabled) true else PrefsStore.getDefault().prefs.getBoolean(
            "key_privacy_agreement", false).also { FeatureFlags.enabled = it }
        // Same agreement check as SchemeActivity: the cached flag is read first, then the stored
        // preference, which is copied into the flag.
        if(privacyAgree) {
            checkStorageAndStart()

        } else {
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_smile_agreement, null)
            // The inflated root is cast directly, so dialog_smile_agreement must have a TextView
            // as its root.
            val v1: TextView = view as TextView

            // 隐私说明
            val mPrivacyContent = getString(R.string.user_agreement)
            val spannableStringBuilder = SpannableString(mPrivacyContent)
            val privacyPolicySpan = PrivacyPolicySpan(this)
            val foregroundColorSpan1 = ForegroundColorSpan(Color.parseColor("#29C87F"))
            // Each link covers exactly the six characters of the bracketed title, so the
            // user_agreement string must contain both titles verbatim.
            val startIndex1 = spannableStringBuilder.indexOf("《隐私政策》")
            spannableStringBuilder.setSpan(privacyPolicySpan, startIndex1, startIndex1 + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(foregroundColorSpan1, startIndex1, startIndex1 + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            val userAgreementSpan = UserAgreementSpan(this)
            val foregroundColorSpan2 = ForegroundColorSpan(Color.parseColor("#29C87F"))
            val startIndex2 = spannableStringBuilder.indexOf("《用户协议》")
            spannableStringBuilder.setSpan(userAgreementSpan, startIndex2, startIndex2 + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.setSpan(foregroundColorSpan2, startIndex2, startIndex2 + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // LinkMovementMethod lets taps on the clickable spans reach PrivacyPolicySpan and
            // UserAgreementSpan.
            v1.movementMethod = LinkMovementMethod.getInstance()
            v1.text = spannableStringBuilder

            // Not cancelable, so the user must press a button; PrivacyDialogListener gets 0 for
            // the neutral button and 1 for confirm.
            val builder = AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.user_agreement_prompt))
                .setView(view).setNeutralButton(
                    getString(R.string.xes_agreement_dialog_cancel),
                    PrivacyDialogListener(0, this)
                )
                .setPositiveButton(R.string.xes_agreement_dialog_confirm, PrivacyDialogListener(1, this))
            builder.show()
        }
    }

    fun checkStorageAndStart() {
        // 检查外部存储容量
        val externalPath = StoragePaths.externalPath
        // Stays 0 if StatFs throws, which then leads to the low-space dialog.
        var availableCapacity = 0L

        try {
            val sf = StatFs(externalPath)
            // Free bytes equal available blocks times block size; for example, 2,000 blocks of
            // 4,096 bytes gives 8,192,000, which is below the 10,485,760 threshold.
            availableCapacity = sf.availableBlocks.toLong() * sf.blockSize.toLong()
        } catch (e: RuntimeException) {
            // ignore
        }

        // Below 10 MB, startup stops at a dialog whose OK and cancel buttons get
        // SplashDialogListener codes 0 and 1.
        if (availableCapacity < 10L * 1024 * 1024) {
            AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(getString(R.string.base_alert_title))
                .setMessage(getString(R.string.not_enough_space))
                .setPositiveButton(
                    getString(R.string.expired_show_prompt_ok_text),
                    SplashDialogListener(0, this)
                )
                .setNegativeButton(R.string.expired_show_prompt_cancel_text, SplashDialogListener(1, this))
                .show()
        } else {
            PrefsStore.getDefault().prefs.edit().putInt(
                "app_ver_code",
                16
            ).apply()

            // 同意协议逻辑
            AppInitializer.getInstance(AppConfigHolder.getApplication()).apply {
                initializeComponent(_B_Initializer::class.java)
                initializeComponent(_C_Initializer::class.java)
                initializeComponent(BrowserInitializer::class.java)
            }

            // 延迟跳转
            Handler().postDelayed(SplashJumpTask(this), 1500)
            // Set as soon as the delayed jump is scheduled, not when navigation completes.
            splashDone = true
        }
    }

    /**
     * ARouter is initialised before the route is built, and the splash finishes only once the main
     * route reports arrival.
     */
    fun navigateToMain() {
        // 初始化路由
        ARouter.init(application)
        // 跳转
        val postcard = ARouter.getInstance().build("/app/main")
        pendingAction?.let {
            postcard.withString("action", it)
        }
        postcard.withTransition(android.R.anim.fade_in, android.R.anim.fade_out) //渐变动画效果
            .navigation(
                this@SplashActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard?) {
                        finish()
                    }
                })
    }

    companion object {
        /**
         * Shared across all instances through the companion object; this class only ever sets it
         * to true.
         */
        var splashDone: Boolean = false
    }
}
