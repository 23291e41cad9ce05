/*
 * Launches another installed app by package name, optionally copying text to the clipboard first.
 * The package comes from the path, where both WeChat paths map to its package, or else from the
 * pkg parameter. When neither gives one, this app's own package is used. If no launch intent
 * resolves, a toast is shown instead.
 */
package cn.seldatra.istudy.dispatch.impl

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import app.cache.ToastUtils
import cn.seldatra.istudy.R
import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.Scheme

/**
 * 打开第三方（系统）App
 */
class OpenAppDispatch(scheme: Scheme) : Dispatch(scheme) {
    override fun handle(context: Context) {
        // 打开 App 的包名
        var pkg = when(scheme.path) {
            "/open/wx", "/openwx" -> "com.tencent.mm"
            else -> scheme.getParam("pkg")
        }
        // A missing pkg therefore relaunches this app itself.
        if (pkg == null) {
            pkg = context.packageName
        }

        // 如有需要，先复制文字
        val copyText = scheme.getParam("copytext")
        if (!copyText.isNullOrEmpty()) {
            // Clipboard failures are only printed, so a failed copy never stops the launch below.
            try {
                val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("openAppCopyText", copyText)
                clipboardManager.setPrimaryClip(clip)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // 获取这个包名的应用程序的启动Intent
        val pm = context.packageManager
        val intent = pm.getLaunchIntentForPackage(pkg)
        // A missing launch intent and one that resolves to no activity both show the same
        // not-installed toast.
        if (intent == null || intent.resolveActivity(pm) == null) {
            ToastUtils.showToast(context.getString(R.string.uninstall_app))
            return
        }
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // NEW_TASK lets startActivity work when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
