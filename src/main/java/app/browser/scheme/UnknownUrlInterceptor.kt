package app.browser.scheme

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.core.content.ContextCompat
import app.browser.bridge.UrlInterceptor
import app.browser.log.BrowserLog
import app.core.AppConfigHolder

/**
 * 非 http/https/file 的链接交给外部 App 处理
 * */
open class UnknownUrlInterceptor: UrlInterceptor{
    override fun shouldOverride(
        view: WebView,
        url: String
    ): Boolean {
        return if (!url.startsWith("http:") && !url.startsWith("https:") && !url.startsWith("file:")) {
            if (BrowserLog.debug) {
                BrowserLog.log("UnknownUrlInterceptor, $url")
            }
            try {
                starActivity(Intent.ACTION_VIEW, Uri.parse(url))
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {// 其他异常
                e.printStackTrace()
                return false
            }
            true
        } else {
            false
        }
    }

    private fun starActivity(action :String,data: Uri) {
        val intent = Intent(action, data)
        // The intent starts from the application context rather than an Activity, which is why
        // NEW_TASK is added.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ContextCompat.startActivity(AppConfigHolder.getApplication(),intent,null)
    }

    override fun priority(): Int = 10000
}
