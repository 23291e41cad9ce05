/*
 * Settings screen with clear-cache, privacy, about, update-check and logout rows, all routed
 * through one onClick that dispatches on view id. onCreate builds the loading helper first, then
 * shows the logout button only for a logged-in user and fills in the cache size. updateCacheSize
 * measures the cache directory and writes a readable size into its row. Clearing goes through a
 * confirmation dialog whose listener receives this activity. The update check configures the
 * AppUpdater singleton once, then runs a CheckUpdateAction whose callback settles the loading
 * state.
 */
package cn.seldatra.istudy.mine.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton

import cn.seldatra.istudy.base.BaseActivity
import cn.seldatra.istudy.mine.R
import cn.seldatra.istudy.mine.widget.RowView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.seldatra.android.browser.WebViewActivity
import com.seldatra.android.widget.view.QToolbar

import app.core.AppConfigHolder
import app.loading.tips.TipsLayoutHelper
import app.cache.FileUtils
import app.cache.ToastUtils
import app.upgrade.AppUpdater
import app.upgrade.UpdateConfig
import app.upgrade.UpdateInfo
import app.upgrade.view.UpdateCallback
import app.upgrade.download.DefaultDownloader
import app.mine.listeners.ClearCacheListener
import app.mine.listeners.DismissClickListener
import app.mine.listeners.DismissClickListener2
import app.mine.listeners.FinishClickListener
import feature.main.modules.mine.listeners.LogoutCancelListener
import app.mine.listeners.LogoutListener
import app.mine.upgrade.AppUpgradeChecker
import app.mine.upgrade.CheckUpdateAction
import app.mine.upgrade.UpgradeDescriptor
import app.service.ServiceHolder

@Route(path="/mine/setting")
class SettingActivity : BaseActivity(R.layout.min_activity_setting), View.OnClickListener {

    /**
     * Created in onCreate; it must exist before any click reaches the update-check branch, which
     * uses it.
     */
    private lateinit var loadingManager: TipsLayoutHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadingManager = TipsLayoutHelper.Builder(this).build()

        // 导航栏关闭回调
        findViewById<QToolbar>(R.id.mQToolbar)
                .setNavigationOnClickListener(FinishClickListener(this))

        // 清除缓存
        val clearCacheBtn = findViewById<RowView>(R.id.mClearCacheBtn)
        clearCacheBtn.setOnClickListener(this)

        // 隐私协议
        val privacyBtn = findViewById<RowView>(R.id.mPrivacyBtn)
        privacyBtn.setOnClickListener(this)

        // 关于我们
        findViewById<RowView>(R.id.mAboutUsBtn).setOnClickListener(this)

        // 版本更新
        val checkUpdateBtn = findViewById<RowView>(R.id.mCheckUpdateBtn)
        checkUpdateBtn.setOnClickListener(this)

        // 登出
        findViewById<AppCompatButton>(R.id.mLogoutButton).setOnClickListener(this)

        // 更新界面
        checkUpdateBtn.setRightText("V${AppConfigHolder.getVerName()}")

        val serviceProvider = ServiceHolder.provider
        // The comparison with true makes a null provider count as logged out, which hides the
        // button.
        if (serviceProvider?.isLogin() == true) {
            findViewById<Button>(R.id.mLogoutButton).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.mLogoutButton).visibility = View.GONE
        }
        // 缓存大小
        updateCacheSize()
    }

    /**
     * Rereads the cache folder on every call, so the row reflects the size at that moment; any
     * error while sizing the folder shows 0B.
     */
    fun updateCacheSize() {
        // 缓存大小
        val clearCacheBtn = findViewById<RowView>(R.id.mClearCacheBtn)
        val cacheSize = try {
            FileUtils.getFileSize(AppConfigHolder.getConfig().getCacheDir())
        } catch (e: Exception) {
            0L
        }
        var rightText = ""
        val unit = 1024L
        // Each step up divides by 1024. For example, 3,000,000 bytes is 2929 KB and 2 MB, so the
        // MB branch computes 2929*100/1024 = 286 hundredths and shows 2.86MB. A size below 1024
        // bytes is shown as plain bytes.
        rightText += if (cacheSize < unit) {
            "${cacheSize}B"
        } else {
            val cacheSizeKB = cacheSize / unit
            if (cacheSizeKB < unit) {
                "${cacheSizeKB}KB"
            } else {
                val cacheSizeMB = cacheSizeKB / unit
                // The MB and GB branches take hundredths from the next smaller unit, so the two
                // decimals come from the truncated KB or MB count, not from raw bytes.
                if (cacheSizeMB < unit) {
                    // 以百分之一为单位保留两位小数
                    val hundredths = cacheSizeKB * 100 / unit
                    "${hundredths / 100}.${hundredths % 100}MB"
                } else {
                    val hundredths = cacheSizeMB * 100 / unit
                    "${hundredths / 100}.${hundredths % 100}GB"
                }
            }
        }
        clearCacheBtn.setRightText(rightText)
    }

    override fun onClick(v: View?) {
        // A null view, or an id not listed here, falls through with no action.
        when (v?.id) {
            R.id.mClearCacheBtn -> {
                // 清除缓存
                var cacheSize: Long
                // Same measurement as updateCacheSize; an error counts as an empty cache.
                try {
                    cacheSize = FileUtils.getFileSize(AppConfigHolder.getConfig().getCacheDir())
                } catch (e: Exception) {
                    cacheSize = 0
                }

                // With nothing to clear, a toast replaces the confirmation dialog and the method
                // returns early.
                if (cacheSize == 0L) {
                    // 未缓存
                    ToastUtils.showToast(getString(R.string.min_no_cache))
                    return
                }
                // Clearing happens only from the positive button, and ClearCacheListener receives
                // this activity.
                AlertDialog.Builder(this)
                        .setTitle(R.string.cmm_dialog_title)
                        .setMessage(R.string.min_clear_cache_content)
                        .setNeutralButton(R.string.cmm_cancel, DismissClickListener)
                        .setPositiveButton(R.string.cmm_confirm, ClearCacheListener(this))
                        .create()
                        .show()
            }
            R.id.mPrivacyBtn -> {
                // 隐私协议
                val title = getString(R.string.min_privacy)
                // Opens the privacy page in WebViewActivity, passing the url, the title, a
                // fullscreen value of 0 and an unspecified orientation as extras.
                val webActivity = Intent(this, WebViewActivity::class.java)
                webActivity.putExtra("url", "https://app.example/home/privacy")
                webActivity.putExtra("title", title)
                webActivity.putExtra("fullscreen", 0)
                webActivity.putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                webActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(webActivity)
            }
            // Logout runs only through the confirm button; the cancel button has its own listener.
            R.id.mLogoutButton -> {
                // 登出
                AlertDialog.Builder(this)
                    .setTitle(R.string.cmm_dialog_title)
                    .setMessage(R.string.min_logout_content)
                    .setNeutralButton(R.string.cmm_cancel, LogoutCancelListener)
                    .setPositiveButton(R.string.cmm_confirm, LogoutListener(this))
                    .create()
                    .show()
            }
            R.id.mAboutUsBtn -> {
                // 关于我们
                ARouter.getInstance().build("/mine/about").navigation()
            }
            R.id.mCheckUpdateBtn -> {
                // 检查版本更新
                loadingManager.showLoading()
                val checkAction = CheckUpdateAction(object : UpdateCallback {

                    // Success also switches to the retry view, and it returns false where
                    // onFailure returns true.
                    override fun onSuccess(updateInfo: UpdateInfo): Boolean {
                        loadingManager.showRetry()
                        return false
                    }

                    override fun onFailure(code: Int, msg: String): Boolean {
                        loadingManager.showRetry()
                        // Two codes show the same no-update dialog from a custom layout; any other
                        // code shows the message as a toast.
                        when (code) {
                            0x2710 -> {
                                val dialog = AlertDialog.Builder(this@SettingActivity)
                                        .setView(R.layout.min_dialog_not_upgrade)
                                        .create()
                                val window = dialog.window
                                if (window != null) {
                                    // A transparent window background leaves only the layout's own
                                    // drawing visible.
                                    window.setBackgroundDrawableResource(android.R.color.transparent)
                                }
                                // The custom view is inflated when the dialog is shown, so
                                // findViewById finds the confirm button only after show().
                                dialog.show()
                                val confirmButton = dialog.findViewById<TextView>(R.id.btn_confirm)
                                if (confirmButton != null) {
                                    confirmButton.setOnClickListener(DismissClickListener2(dialog))
                                }
                            }
                            5 -> {
                                val dialog = AlertDialog.Builder(this@SettingActivity)
                                        .setView(R.layout.min_dialog_not_upgrade)
                                        .create()
                                val window = dialog.window
                                if (window != null) {
                                    window.setBackgroundDrawableResource(android.R.color.transparent)
                                }
                                dialog.show()
                                val confirmButton = dialog.findViewById<TextView>(R.id.btn_confirm)
                                if (confirmButton != null) {
                                    confirmButton.setOnClickListener(DismissClickListener2(dialog))
                                }
                            }
                            else -> ToastUtils.showToast(msg)
                        }
                        return true
                    }
                })
                val instance = AppUpdater.getInstance()
                // A null notifier marks the singleton as unconfigured, so the config is built on
                // the first check only and later checks keep it.
                if (instance.config.notifier == null) {
                    instance.config = UpdateConfig().apply {
                        downloader = DefaultDownloader()
                        notifier = AppUpgradeChecker()
                        // Upgrade packages are cached in an upgrade subfolder of the app config's
                        // directory.
                        cacheDir = AppConfigHolder.getConfig().getDir("").absolutePath + "/upgrade"
                        ruleChecker = UpgradeDescriptor()
                        iconRes = R.drawable.min_upgrade_logo
                        layoutRes = R.layout.min_activity_app_upgrade_layout
                    }
                }
                // Runs after the config check, so the request always sees a configured updater.
                checkAction.invoke()
            }
        }
    }

    companion object {

        const val defaultFlag = 0
    }
}
