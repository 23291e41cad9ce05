package app.core

import android.app.Application
import app.cache.AppInfoUtils
import app.cache.DeviceUtils
import app.core.config.AppConfig

object AppConfigHolder {
    private lateinit var mApplication: Application
    @get:JvmName("caller")
    lateinit var caller: String
        private set
    @get:JvmName("hirer")
    lateinit var hirer: String
        private set
    @get:JvmName("platform")
    var platform = "aps_android"
        private set
    @get:JvmName("deviceId")
    lateinit var deviceId: String
        private set
    private var userAgent: String? = null
    private var buildNumber = 0L
    private lateinit var verName: String
    @JvmField
    var config: AppConfig? = null
    private var initialized = false

    /**
     * Must run before any getter; the lateinit fields throw UninitializedPropertyAccessException
     * until then.
     */
    fun init(application: Application, caller: String, hirer: String, platform: String) {
        mApplication = application
        this.caller = caller
        this.hirer = hirer

        // 不能包含____
        this.platform = platform.replace("_", "")

        // 设备信息
        deviceId = DeviceUtils.getDeviceId()
        buildNumber = AppInfoUtils.getVersionCode()
        verName = AppInfoUtils.getVersionName()
        initialized = true
    }

    val application: Application
        @JvmName("application") get() = mApplication

    fun getApplication(): Application {
        return mApplication
    }

    fun getCaller(): String {
        return caller
    }

    fun getHirer(): String {
        return hirer
    }

    fun getPlatform(): String {
        return platform
    }

    fun getDeviceId(): String {
        return deviceId
    }

    fun getBuildNumber(): Long {
        return buildNumber
    }

    fun getVerName(): String {
        return verName
    }

    /**
     * Throws NullPointerException if config was never assigned.
     */
    fun getConfig(): AppConfig {
        return config!!
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    /**
     * Built once and cached, so later changes to caller or platform are not reflected. Example:
     * caller "app", version "1.2", platform "tv" gives " (/ilisten_android_app_1.2_tv)".
     */
    fun getUserAgent(): String {
        if (userAgent == null) {
            val stringBuffer = StringBuilder()
            stringBuffer.append(" (").append("/ilisten").append("_").append("android").append("_")
                .append(caller).append("_").append(AppInfoUtils.getVersionName()).append("_")
                .append(platform).append(")")
            userAgent = stringBuffer.toString()
        }
        return userAgent!!
    }
}
