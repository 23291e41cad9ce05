/*
 * Application class that, on creation, reads the APK's Walle channel info to pick a business id,
 * app id and optional API key, passes them to AppConfigHolder, and then runs _A_Initializer
 * through AndroidX App Startup. onCreate calls initChannel before it asks AppConfigHolder for the
 * application it hands to AppInitializer.
 */
package cn.seldatra.istudy

import android.app.Activity
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import androidx.startup.AppInitializer
import app.foreground.AppConfig
import cn.seldatra.istudy.initializer._A_Initializer
import app.core.AppConfigHolder
import app.cache.DeviceUtils
import com.meituan.android.walle.WalleChannelReader
import java.lang.ref.WeakReference

class App : MultiDexApplication() {

    /**
     * Runs at construction, before onCreate; below Lollipop, AppCompat is allowed to load vector
     * drawables from resources.
     */
    init {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    fun initChannel() {
        DeviceUtils.setMaskConfig(10, "0")
        // 渠道
        val channelInfo = WalleChannelReader.getChannelInfo(this)
        // These defaults apply when the APK carries no channel info. A channel block can override
        // bizId with its channel, appId with extra key 'a', and AppConfig.apiKey with extra key
        // 'b'.
        var bizId = "official"
        var appId = "iStudy002"
        channelInfo?.let {
            if(it.channel != null) bizId = it.channel
            val extra = it.extraInfo
            extra["a"]?.let { value -> appId = value }
            extra["b"]?.let { value -> AppConfig.apiKey = value }
        }
        AppConfigHolder.init(this, "YOUR_APP_ID", appId, bizId)
    }

    override fun onCreate() {
        super.onCreate()
        initChannel()

        AppInitializer.getInstance(AppConfigHolder.getApplication()).apply {
            initializeComponent(_A_Initializer::class.java)
        }
    }

    companion object {
        var currentActivity: WeakReference<Activity>? = null
    }
}
