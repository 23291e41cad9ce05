/*
 * Resolves one device id and caches it in memory, in the default PrefsStore and in a file on
 * external storage. getDeviceId tries its sources in order until isValidId accepts one.
 * saveDeviceId then trims the id, masks it when maskLength is positive, and stores it. Later calls
 * return the in-memory value without running that chain, so setMaskConfig must run before the
 * first getDeviceId to take effect.
 */
package app.cache

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.core.content.PermissionChecker
import app.core.AppConfigHolder
import java.io.FileWriter
import java.io.IOException
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object DeviceUtils {

    /**
     * Empty means not yet resolved. getDeviceId checks this before taking the lock.
     */
    private var deviceId: String = ""

    // device_id 掩码配置，maskLength > 0 时生效：
    // 左侧用空格补足到 maskLength 位，再把所有空白字符替换为 maskReplacement
    // 例如：原值是"123"，maskLength=5，maskReplacement="0"，结果是"00123"
    var maskLength = 0
    /**
     * Both whitespace left of the id and whitespace inside it become this string: "ab c" with
     * maskLength 6 becomes "00ab0c". An id longer than maskLength is not cut.
     */
    var maskReplacement = "0"

    // 自定义获取方式
    var idProvider: (() -> String)? = null

    /**
     * The lazy delegate reads the external storage path on first access only.
     */
    val SD_FILE by lazy {
        Environment.getExternalStorageDirectory().path +
                "/aps/common/deviceInfo.data"
    }

    /**
     * 设备号混沌设置
     */
    @JvmStatic
    fun setMaskConfig(
        maskLength: Int,
        maskReplacement: String,
        idProvider: (() -> String)? = null
    ) {
        // A length of 0 or less leaves all three settings unchanged, so a provider passed along
        // with it is dropped.
        if (maskLength > 0) {
            this.maskLength = maskLength
            this.maskReplacement = maskReplacement
            this.idProvider = idProvider
        }
    }

    /**
     * 获取 device id
     */
    @JvmStatic
    fun getDeviceId(): String {
        if (deviceId.isNotEmpty()) {
            return deviceId
        }

        val context = AppConfigHolder.getApplication()
        // The class lock keeps the fallback chain and save from running in two threads at once on
        // this path.
        synchronized(DeviceUtils::class.java) {
            // 1)取外部设置的 device id
            var id: String = idProvider?.invoke() ?: ""
            if (!isValidId(id)) {
                // 2)取 Default PrefsStore 缓存的 deviceId
                id = PrefsStore.getDefault().getString(DEVICE_ID_CACHE_KEY, "")
            }
            if (!isValidId(id)) {
                // 3)从公共存储读取deviceId
                id = FileUtils.readFile(SD_FILE).toString().trim()
            }
            if (!isValidId(id)) {
                // 4)取设备的序列号 serialNumber
                id = readSerialNumber(context)
            }
            if (!isValidId(id)) {
                // 5)取 androidId
                id = Settings.System.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                ) ?: ""
            }
            if (!isValidId(id)) {
                // 6)生成 uuid
                id = UUID.randomUUID().toString()
            }
            // saveDeviceId sets deviceId, which getDeviceId then returns.
            saveDeviceId(id)
        }
        return deviceId
    }

    // 序列号
    private fun readSerialNumber(context: Context): String {
        // Android 10 及以上不读取序列号
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ""
        }
        var serial: String? = getSystemSerial(context)
        // The ro.serialno property is the fallback when the Build serial is empty or rejected.
        if (serial.isNullOrEmpty() || !isValidId(serial)) {
            serial = getSystemProperty("ro.serialno")
        }
        return if (!serial.isNullOrEmpty() && isValidId(serial)) {
            serial
        } else {
            ""
        }
    }

    private fun isValidId(id: String): Boolean {
        // Lowercasing with Locale.US makes the match case-insensitive under any default locale, so
        // "UNKNOWN" is rejected like "unknown".
        return when (id.lowercase(Locale.US)) {
            // 非法 device id 集合
            "0000000000000000", "zx1g42cpjd", "0123456789abcdef", "unknown", "" -> false
            else -> true
        }
    }

    //缓存配置
    private fun saveDeviceId(id: String) {
        deviceId = id.trim()
        // 混淆设置
        if (maskLength > 0) {
            // Here getDeviceId returns the trimmed id just stored, because deviceId is already
            // non-empty. Re-padding an id that has already been masked, such as "00123" at length
            // 5, leaves it unchanged.
            deviceId = String.format("%${maskLength}s", getDeviceId())
            deviceId = deviceId.replace("\\s".toRegex(), maskReplacement)
        }
        // 存到 Default PrefsStore
        PrefsStore.getDefault().putString2(DEVICE_ID_CACHE_KEY, deviceId)

        // This coroutine is not awaited, so getDeviceId returns before the file is written. It
        // writes the cached value as it stands when the coroutine runs.
        CoroutineScope(Dispatchers.IO).launch {
            val content = deviceId
            if (content.isNotEmpty()) {
                var fw: FileWriter? = null
                try {
                    FileUtils.createDirs(SD_FILE)
                    // Passing false overwrites the earlier contents instead of appending.
                    fw = FileWriter(SD_FILE, false)
                    fw.write(content)
                } catch (e: IOException) {
                    // Write failures are only printed; the in-memory and preference copies still
                    // hold the id.
                    e.printStackTrace()
                } finally {
                    try {
                        fw?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 获取系统属性。
     * @param proName 系统属性名
     * @return String
     */
    private fun getSystemProperty(proName: String): String {
        var res = ""
        try {
            @SuppressLint("PrivateApi") val certClass = Class.forName("android.os.SystemProperties")
            val getIntMethod = certClass.getMethod("get", String::class.java)
            // The property is read by reflection. Any failure, such as a missing class or method
            // or a failed cast, leaves the result as "".
            res = getIntMethod.invoke(certClass, proName) as String
        } catch (e: Exception) {
            // ignore
        }
        return res
    }

    /**
     * 有 READ_PHONE_STATE 权限时，通过 [Build.getSerial] 或 [Build.SERIAL] 获取序列号
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    private fun getSystemSerial(context: Context): String? {
        var serial: String? = ""
        // Without READ_PHONE_STATE the result stays "", so readSerialNumber falls back to the
        // system property.
        if (PermissionChecker.PERMISSION_GRANTED == PermissionChecker.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            )
        ) {
            // android 8.0 以上
            serial = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Build.getSerial()
            } else {
                Build.SERIAL
            }
        }
        return serial
    }

    private const val DEVICE_ID_CACHE_KEY: String = "common_device_id"
}
