/*
 * Opens a web page, either inside the app's WebView screen or, when pos is out, through an
 * external ACTION_VIEW intent. The browser component is initialized on demand first. Then the url,
 * title, title mode, orientation and request code are read from the scheme. In-app links are
 * URL-decoded and must be network URLs, and from an Activity the page is opened for a result.
 */
package cn.seldatra.istudy.dispatch.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import androidx.startup.AppInitializer
import app.core.AppConfigHolder
import app.cache.ToastUtils
import cn.seldatra.istudy.R
import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.Scheme
import cn.seldatra.istudy.initializer.BrowserInitializer
import com.seldatra.android.browser.WebViewActivity
import java.net.URLDecoder

/**
 * 打开 Web 页面
 */
class WebOpenDispatch(scheme: Scheme) : Dispatch(scheme) {
    override fun handle(context: Context) {
        // lazy init('browser module')
        AppInitializer.getInstance(AppConfigHolder.app).initializeComponent(BrowserInitializer::class.java)

        // 解析参数
        val url = scheme.getParam("url")
        if (url.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.param_error)
            return
        }
        var title = scheme.getParam("title")
        // s wins over fullscreen when both exist, and missing or non-numeric values give 0, e.g.
        // s=abc gives 0 even if fullscreen=1.
        var showTitle = if (scheme.hasParam("s")) {
            scheme.getParam("s")?.toIntOrNull() ?: 0
        } else {
            (if (scheme.hasParam("fullscreen")) {
                scheme.getParam("fullscreen")?.toIntOrNull()
            } else {
                null
            } ?: 0)
        }
        // A missing or non-numeric o gives -1.
        val orientation = scheme.getParam("o")?.toIntOrNull() ?: -1
        val pos = scheme.getParam("pos")

        if (pos != "out") {
            // Only the in-app branch decodes url; the external branch parses the raw value.
            val webLink = URLDecoder.decode(url, "UTF-8")
            if (!URLUtil.isNetworkUrl(webLink)) {
                ToastUtils.showToast(R.string.warn_url)
                return
            }
            // An empty title is passed on as null.
            title = if (title.isNullOrEmpty()) null else URLDecoder.decode(title, "UTF-8")

            if (context is Activity) {
                // 未指定 c 时使用默认的 requestCode
                val code = scheme.getParam("c")?.toIntOrNull() ?: 32768
                val intent = WebViewActivity.createIntent(context, webLink, title, showTitle, orientation)
                // The request code comes from c, so the calling Activity can tell this result
                // apart.
                context.startActivityForResult(intent, code)
            } else {
                WebViewActivity.startWithOrientation(context, webLink, title, showTitle, orientation)
            }
        } else {
            // Failures to start the viewer, such as no app handling the URI, are only printed.
            try {
                var action = Intent.ACTION_VIEW
                var uri = Uri.parse(url)
                val intent = Intent(action,uri)
                // A non-Activity context needs NEW_TASK to start an activity.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
