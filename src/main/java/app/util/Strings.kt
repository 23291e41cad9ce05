/*
 * Shared stateless helpers; several names are aliases forwarding to one implementation, such as
 * toResFile, schemeUrl, showPermissionTip and finish. The larger pieces walk model graphs by
 * reflection to gather resource urls, route permission requests through a headless fragment,
 * install a downloaded APK, and read a config from a system property or an external file.
 */
package app.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.cache.DateUtils
import app.cache.Md5Utils
import app.core.AppConfigHolder
import app.exam.paper.FieldMeta
import app.login.model.LoginResult2
import app.part.model.LessonItem
import app.picker.data.MimeType
import app.upgrade.UpdateInfo
import cn.seldatra.istudy.base.utils.permission.PermissionFragment
import cn.seldatra.istudy.login.repo.api.result.LoginResult
import cn.seldatra.istudy.login.repo.api.result.UserInfoBean
import cn.seldatra.istudy.login.repo.toAccountEntity
import login.db.entity.AccountEntity
import login.db.entity.VipEntity
import java.io.File
import java.lang.reflect.Modifier
import java.util.Collections
import java.util.Date
import java.util.IdentityHashMap

/**
 * Small helpers the screens, mappers and the upgrader share: text checks, app links, resource
 * cache files, permission requests and dialogs, and the login result mappers.
 */
object Strings {
    /**
     * Scheme of the app links that schemeUrl builds.
     */
    private const val SCHEME = "istudy"
    /**
     * Tag that lets each requestPermissions call find the fragment an earlier call added, so one
     * activity holds one PermissionFragment.
     */
    private const val PERMISSION_TAG = "permission_fragment"
    /**
     * Log tag of the upgrade log lines.
     */
    private const val LOG_TAG = "Upgrade"

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean {
        // True for null and for zero-length text, but not for whitespace.
        return text.isNullOrEmpty()
    }

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean {
        return !isEmpty(text)
    }

    @JvmStatic
    fun concat(first: String, second: String): String {
        return first + second
    }

    /**
     * Null becomes an empty string.
     */
    fun orDefault(value: String?): String {
        return value ?: ""
    }

    @JvmStatic
    fun log(message: String) {
        Log.d(LOG_TAG, message)
    }

    @JvmStatic
    fun logInfo(info: UpdateInfo?) {
        if (info == null) {
            log("info: NULL")
            return
        }
        log("info: " + info.versionName + "," + info.versionCode + ", size=" + info.apkSize + ", url=" + info.url)
    }

    /**
     * An app link for a dispatch path: "/open/web" gives "istudy:///open/web", and
     * "istudy:///open/web?login=1" when the target needs a logged-in user.
     */
    fun schemeUrl(path: String, needLogin: Boolean): String {
        // A path without a leading slash gets one, so "open/web" and "/open/web" give the same
        // link.
        val url = SCHEME + "://" + (if (path.startsWith("/")) path else "/$path")
        // The login flag is appended as the whole query, so path should carry no query of its own.
        return if (needLogin) "$url?login=1" else url
    }

    fun normalizePath(path: String, needLogin: Boolean): String {
        return schemeUrl(path, needLogin)
    }

    /**
     * The cache file of a remote resource: the md5 of the url plus the url's extension, under the
     * "res" folder of the app's cache, e.g. "…/cache/res/<md5>.mp3". The same url always gives the
     * same file, so ResFetcher and the audio player find what the other downloaded.
     */
    fun toResFile(url: String): File {
        // When the url has no extension, the name is the bare md5.
        val ext = MimeTypeMap.getFileExtensionFromUrl(url)
        val name = Md5Utils.md5(url) + if (ext.isNullOrEmpty()) "" else ".$ext"
        // Only the path is built; no folder is created and no file is checked here.
        return File(File(AppConfigHolder.getConfig().getCacheDir(), "res"), name)
    }

    fun toFile(url: String): File {
        return toResFile(url)
    }

    fun fileName(url: String): File {
        return toResFile(url)
    }

    fun keyOf(url: String): File {
        return toResFile(url)
    }

    /**
     * Adds every non-empty string field marked with FieldMeta, found anywhere in data's object
     * graph (fields, lists, maps and arrays of the app's models), to set.
     */
    fun collectResources(set: MutableSet<String>, data: Any?) {
        // The seen set compares by identity. Each model object is therefore walked once even when
        // equals calls two objects equal, and a graph that points back to itself ends.
        collectResources(set, data, Collections.newSetFromMap(IdentityHashMap()))
    }

    private fun collectResources(set: MutableSet<String>, data: Any?, seen: MutableSet<Any>) {
        // Lists and arrays are walked item by item and maps by value only; map keys are never
        // searched.
        when (data) {
            // Leaf values hold no fields to walk, so a plain String outside a FieldMeta field is
            // never collected.
            null, is CharSequence, is Number, is Boolean, is Enum<*> -> return
            is Iterable<*> -> data.forEach { collectResources(set, it, seen) }
            is Map<*, *> -> data.values.forEach { collectResources(set, it, seen) }
            is Array<*> -> data.forEach { collectResources(set, it, seen) }
            else -> {
                val name = data.javaClass.name
                // Platform classes are not models; seen stops cycles.
                if (name.startsWith("java.") || name.startsWith("kotlin.") || name.startsWith("android.")
                    || name.startsWith("androidx.") || !seen.add(data)) {
                    return
                }
                var type: Class<*>? = data.javaClass
                // Walks up the class chain to Object, so fields declared in a model's superclasses
                // count too.
                while (type != null && type != Any::class.java) {
                    for (field in type.declaredFields) {
                        // Static fields belong to the class, not to this object, and are skipped.
                        if (Modifier.isStatic(field.modifiers)) {
                            continue
                        }
                        // Lets private fields be read.
                        field.isAccessible = true
                        val value = field.get(data)
                        // An annotated field is a leaf: only a non-empty String is added, and its
                        // value is not walked further.
                        if (field.isAnnotationPresent(FieldMeta::class.java)) {
                            if (value is String && value.isNotEmpty()) {
                                set.add(value)
                            }
                        } else {
                            // Unannotated fields are recursed into, which reaches nested models,
                            // lists and maps.
                            collectResources(set, value, seen)
                        }
                    }
                    type = type.superclass
                }
            }
        }
    }

    fun setStartTime(item: LessonItem, startTime: String?) {
        item.startTime = startTime
    }

    /**
     * The day part of a server time such as "2020-03-05 10:00:00"; null when empty or unparsable.
     */
    fun parseDate(dateUtils: DateUtils, time: String?): Date? {
        return dateUtils.parseDateObject(time, "yyyy-MM-dd")
    }

    fun exitActivity(activity: Activity) {
        activity.finish()
    }

    fun closeActivity(activity: Activity) {
        activity.finish()
    }

    fun hideKeyboard(activity: Activity) {
        // Nothing to hide before the window has a decor view.
        activity.window.peekDecorView()?.let {
            val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * Asks for permissions through a PermissionFragment added to the activity, which hands the
     * result to callback.
     */
    fun requestPermissions(
        activity: FragmentActivity,
        permissions: Array<String>,
        requestCode: Int,
        callback: ActivityCompat.OnRequestPermissionsResultCallback
    ) {
        val manager = activity.supportFragmentManager
        // Reuses the fragment an earlier call left under PERMISSION_TAG.
        var fragment = manager.findFragmentByTag(PERMISSION_TAG) as PermissionFragment?
        if (fragment == null) {
            fragment = PermissionFragment()
            // commitNow attaches the fragment before returning, so it can request permissions on
            // the lines below; a plain commit would still be pending then.
            manager.beginTransaction().add(fragment, PERMISSION_TAG).commitNow()
        }
        // Permissions and callback are queued on the fragment before the request goes out.
        fragment.pendingPermissions.add(permissions)
        fragment.resultCallbacks.add(callback)
        // Using the fragment's own requestPermissions sends the result to that fragment rather
        // than to the activity.
        @Suppress("DEPRECATION")
        fragment.requestPermissions(permissions, requestCode)
    }

    /**
     * Tells why a permission is needed, with a button that opens the app's system settings.
     */
    fun showPermissionTip(activity: Activity, message: String) {
        // Cancelable, so back or an outside tap closes it like the cancel button, which has no
        // action of its own. The "package:<name>" uri selects this app's own details screen.
        AlertDialog.Builder(activity)
            .setCancelable(true)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.fromParts("package", activity.packageName, null))
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun showAlert(activity: Activity, message: String) {
        showPermissionTip(activity, message)
    }

    fun showNotice(activity: Activity, message: String) {
        showPermissionTip(activity, message)
    }

    /**
     * Every type the picker knows; the picker config narrows it (images only, no video, ...).
     */
    fun pickerMimeTypes(): MutableSet<MimeType> {
        // Returns a new mutable set on each call, so narrowing it does not touch the set another
        // caller holds.
        return MimeType.values().toMutableSet()
    }

    fun toAccountEntity(user: UserInfoBean): AccountEntity {
        return user.toAccountEntity()
    }

    /**
     * Null when the user info has no membership block.
     */
    fun toVipEntity(user: UserInfoBean): VipEntity? {
        // Without that block, no VipEntity is made at all.
        val vip = user.getIlistenBean() ?: return null
        return VipEntity().apply {
            // A null user id is stored as an empty string.
            userId = user.userId ?: ""
            isVip = vip.isVip
            vipValidTime = vip.vipValidTs
        }
    }

    fun toLoginResult2(result: LoginResult?): LoginResult2? {
        // Only the token is carried over, and it stays null when the result has no token block.
        result ?: return null
        return LoginResult2().apply {
            token = result.tokenBean?.tokenValue
        }
    }

    /**
     * Opens the system installer for apkFile; from Android 7 the file goes through the app's
     * FileProvider ("<package>.fileprovider").
     */
    @JvmStatic
    fun installApk(context: Context, apkFile: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The context may be the application, so the installer starts in a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile)
        } else {
            Uri.fromFile(apkFile)
        }
        // The package-archive MIME type is what routes the intent to the installer.
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    @JvmStatic
    fun isSdCardAvailable(): Boolean {
        // True only when external storage is mounted read-write; a read-only mount counts as
        // unavailable.
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    /**
     * A stored config: the system property of that name, else the file ".SystemConfig/<name>" on
     * external storage; null when neither is there.
     */
    @JvmStatic
    fun readConfig(name: String): String? {
        // A system property of the same name takes precedence over the file.
        System.getProperty(name)?.let { return it }
        if (!isSdCardAvailable()) {
            return null
        }
        // The file sits in a hidden folder at the root of external storage.
        val file = File(Environment.getExternalStorageDirectory(), ".SystemConfig" + File.separator + name)
        return try {
            // A missing file, a folder of that name or any read error gives null.
            if (file.isFile) file.readText() else null
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun writePreferences(context: Context, preferences: String, data: Map<String, String>) {
        // All keys go into one edit. apply writes in the background, so the values are readable at
        // once but may not be on disk yet.
        val editor = context.getSharedPreferences(preferences, Context.MODE_PRIVATE).edit()
        // Existing keys are overwritten, and keys not in data are kept.
        for ((key, value) in data) {
            editor.putString(key, value)
        }
        editor.apply()
    }
}

/**
 * The cache file of this resource url, as Strings.toResFile.
 */
fun String.toResFile(): File {
    return Strings.toResFile(this)
}
