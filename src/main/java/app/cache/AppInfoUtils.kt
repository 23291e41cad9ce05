/*
 * Reads the running app's own package data through PackageManager, using the application context
 * from AppConfigHolder: a meta-data value as text, the version code and the version name. Each
 * lookup prints any exception and returns a fallback instead, so callers never see a failure.
 */
package app.cache

import android.os.Build
import android.content.pm.PackageManager
import app.core.AppConfigHolder

object AppInfoUtils {
    // des in AndroidManifest.xml
    @JvmStatic
    fun getMetaData(key: String?): String {
        var result = ""
        val context = AppConfigHolder.getApplication()
        try {
            val appInfo = context.packageManager.getApplicationInfo(
                    context.packageName, PackageManager.GET_META_DATA)
            val metaData = appInfo?.metaData
            if (metaData != null) {
                // String concatenation turns any stored type into text, so an integer entry 5
                // gives "5", and a key with no entry gives the text "null" rather than the ""
                // fallback.
                result = "" + metaData.get(key)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return result
    }

    // 应用版本Code
    @JvmStatic
    fun getVersionCode(): Long {
        var versionCode: Long = 0
        val context = AppConfigHolder.getApplication()
        val packageManager = context.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            // From API 28 the long code is read; older releases only expose the int code, which is
            // widened here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.longVersionCode
            } else {
                versionCode = packageInfo.versionCode.toLong()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return versionCode
    }

    // 应用版本名称
    @JvmStatic
    fun getVersionName(): String {
        var versionName = "0.0.0"
        val context = AppConfigHolder.getApplication()
        val packageManager = context.packageManager
        try {
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return versionName
    }
}
