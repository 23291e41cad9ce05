/*
 * Keeps process-wide app identity set once through init: the Application, caller, hirer, platform,
 * device id and version, each readable both as a property and through a get*() function. init must
 * run before any lateinit value is read, or Kotlin throws UninitializedPropertyAccessException.
 * config is assigned from outside this object, and the user agent string is built on first request
 * and then reused.
 */
package app.core

import android.app.Application
import app.cache.AppInfoUtils
import app.cache.DeviceUtils
import app.core.config.AppConfig

object AppConfigHolder {
    private lateinit var mApplication: Application
    // Readable as properties too; the getters keep distinct JVM names so the get*() functions stay.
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
    private var cachedUserAgent: String? = null
    @get:JvmName("buildNumber")
    var buildNumber = 0L
        private set
    @get:JvmName("verName")
    lateinit var verName: String
        private set
    @JvmField
    var config: AppConfig? = null
    private var initialized = false

    /**
     * The platform loses its underscores, so "aps_android" is stored as "apsandroid"; getUserAgent
     * joins its fields with "_", and this keeps the platform a single field there.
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
        // Set last, so isInitialized reports true only after every field above has been assigned.
        initialized = true
    }

    @JvmStatic
    fun getApplication(): Application {
        return mApplication
    }

    @get:JvmName("application")
    val application: Application
        get() = mApplication

    val app: Application
        get() = mApplication

    fun app(): Application {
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
     * Throws NullPointerException while config is still null.
     */
    fun getConfig(): AppConfig {
        return config!!
    }

    /**
     * Where the app keeps its files; the same object as getConfig().
     */
    fun storage(): AppConfig {
        return getConfig()
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    @get:JvmName("userAgent")
    val userAgent: String
        get() = getUserAgent()

    /**
     * Built once and cached, so a later init does not change it. With caller "c", version name
     * "1.0" and platform "apsandroid", the result is " (/ilisten_android_c_1.0_apsandroid)",
     * leading space included.
     */
    fun getUserAgent(): String {
        if (cachedUserAgent == null) {
            val stringBuffer = StringBuilder()
            stringBuffer.append(" (").append("/ilisten").append("_").append("android").append("_")
                .append(caller).append("_").append(AppInfoUtils.getVersionName()).append("_")
                .append(platform).append(")")
            cachedUserAgent = stringBuffer.toString()
        }
        return cachedUserAgent!!
    }
}
