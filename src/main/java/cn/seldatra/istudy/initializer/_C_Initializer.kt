/*
 * Installs the app-wide services the screens use, once _B_Initializer has run: activity tracking,
 * the share and WeChat config, the Glide image loader, the trace sender, the refresh header and
 * footer, Umeng and Bugly, the logger, and push registration. Each step writes a static holder or
 * registers a callback on the Application. BrowserInitializer depends on this class and so runs
 * after it.
 */
package cn.seldatra.istudy.initializer

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import app.bridge.ActivityTracker
import app.share.ShareConfig
import app.share.ShareHelper
import app.bridge.CommonParamsProvider
import app.bridge.CustomFooterFactory
import app.bridge.LottieHeaderFactory
import app.bridge.UserSessionListener
import app.account.AccountManager
import app.push.RegisterCallback
import app.core.AppConfigHolder
import app.log.AppLogger
import app.log2.Logger
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.tencent.android.tpush.XGPushManager
import app.image.GlideImageLoader
import app.image.ImageLoaderHolder
import app.trace.api.TraceSenderHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Runs after _B_Initializer once the privacy consent is given: what the screens use.
 */
class _C_Initializer : Initializer<Unit> {

    override fun create(context: Context) {
        val app = context.applicationContext as Application
        // App.currentActivity
        app.registerActivityLifecycleCallbacks(ActivityTracker())
        // share and WeChat login (ShareHelper.getInstance())
        ShareHelper.instance = ShareHelper(app, ShareConfig().apply {
            weixinAppId = "YOUR_WX_APP_ID"
            weixinAppSecret = "YOUR_WX_APP_SECRET"
            // Both provider authorities are derived from the package name. A package
            // cn.seldatra.istudy yields cn.seldatra.istudy.fileprovider, and this must match a
            // FileProvider declared for the app.
            weixinFileProvider = app.packageName + ".fileprovider"
            qqFileProvider = app.packageName + ".fileprovider"
        })
        // images (ImageLoaderHolder.instance.loader: the home feed, the banner, the mine tab)
        ImageLoaderHolder.instance.loader = GlideImageLoader()
        // analytics (TraceBuilder and the screens send through TraceSenderHolder.sender!!)
        TraceSenderHolder.sender = CommonParamsProvider()
        // pull-to-refresh header and load-more footer of every SmartRefreshLayout
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(LottieHeaderFactory)
        SmartRefreshLayout.setDefaultRefreshFooterCreator(CustomFooterFactory)
        // analytics (Umeng) and crash reports and logs (Bugly), as MainLifecycle sets them up;
        // their native parts don't load here and they go on without them
        UMConfigure.preInit(app, "YOUR_UMENG_APP_KEY", AppConfigHolder.platform)
        // In AUTO mode Umeng records page views from the activity lifecycle, without manual page
        // calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        // The false argument turns off Bugly's debug mode for this init.
        CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", false, CrashReport.UserStrategy(app).apply {
            // initializers run in the main process only
            setUploadProcess(true)
            setAppChannel(AppConfigHolder.platform)
            setAppVersion("1.0.0924060")
            setAppPackageName("cn.seldatra.istudy")
        })
        // Marks the device as a regular user device for the crash reports it sends.
        CrashReport.setIsDevelopmentDevice(app, false)
        // Attaches this key-value pair to every crash report from the app.
        CrashReport.putUserData(app, "AppVersion", "1.0.0924060-6")
        Logger.logger = AppLogger()
        // push: RegisterCallback keeps the token, the session listener binds it to the user
        AccountManager.addListener(UserSessionListener())
        // Registration starts only after the session listener is in place; RegisterCallback
        // receives the outcome.
        XGPushManager.registerPush(app, RegisterCallback(app))
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(_B_Initializer::class.java)
}
