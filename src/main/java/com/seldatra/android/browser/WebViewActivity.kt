/*
 * Hosts a bridge-enabled web page in an activity that can run full screen. onCreate reads the url,
 * title, fullscreen and orientation extras that the companion's createIntent builds. It applies
 * orientation and window flags before inflating the layout, then hands the URL and a chrome client
 * to the WebViewFragment found in that layout by tag. The back key goes first to the page over the
 * bridge when the page has asked to control it, then to WebView history, then to default handling.
 * Handlers registered in BrowserRegistry receive activity results and are torn down in onDestroy,
 * and JavaScript dialogs go to the registry's dialog handler.
 */
package com.seldatra.android.browser

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.browser.bridge.ActivityBridgeHandler
import app.browser.web.ActivityCloseListener
import app.browser.web.BackPressedCallback
import app.browser.web.BrowserRegistry
import com.seldatra.android.browser.handler.ResData
import org.json.JSONObject

class WebViewActivity : AppCompatActivity() {

    private var pageUrl: String? = null
    private var pageTitle: String? = null
    /**
     * Fullscreen style taken from the extra: 1 hides the status bar and the toolbar, 2 draws under
     * a transparent status bar with the toolbar hidden, and 3 hides the status bar but keeps the
     * toolbar. Any other value, such as DEFAULT_FLAG 0, changes nothing.
     */
    private var fullscreenMode: Int = 0
    /**
     * Orientation code taken from the extra: 0 forces landscape only when the device is currently
     * portrait, and 1 forces portrait. Any other value, including the -1 that start passes, leaves
     * orientation to the system.
     */
    private var orientation: Int = -1

    private lateinit var webViewFragment: WebViewFragment
    private lateinit var titleView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val pageIntent = intent

        // A missing url extra falls back to the bundled blank page, and so does one stored as null
        // by createIntent.
        pageUrl = pageIntent.getStringExtra("url") ?: "file:///android_asset/seldatra/blank.html"
        // A missing title becomes an empty string, which counts as no title, so onReceivedTitle
        // may later fill in the page's own title.
        pageTitle = Uri.decode(pageIntent.getStringExtra("title") ?: "")
        fullscreenMode = pageIntent.getIntExtra("fullscreen", WebViewFragment.DEFAULT_FLAG)

        orientation = pageIntent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)

        when (orientation) {
            0 -> {
                val configuration = resources.configuration
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            1 -> requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Window flags and requestWindowFeature have to come before setContentView, because
        // Android rejects window features requested after the content is set.
        when (fullscreenMode) {
            //全屏
            1 -> {
                //隐藏StatusBar
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
            //全屏+沉浸式
            2 -> {
                val decorView = window.decorView
                // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the layout extend under the status bar
                // while the bar stays visible; the transparent colour below lets the page show
                // through it.
                decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                //状态栏透明
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    window.statusBarColor = Color.TRANSPARENT
                }
            }
            3 -> {
                //隐藏StatusBar
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                //显示该功能
                this.requestWindowFeature(Window.FEATURE_ACTION_BAR)
            }
        }

        setContentView(R.layout.idd_browser_webview_activity)

        val mToolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(mToolbar)
        //导航条中的返回按钮
        mToolbar.setNavigationOnClickListener(ActivityCloseListener(this))
        //隐藏系统标题
        supportActionBar?.setDisplayShowTitleEnabled(false)
        titleView = mToolbar.findViewById<View>(R.id.tv_tbar_title) as TextView
        // Only modes 1 and 2 hide the toolbar; mode 3 keeps it even though the status bar is
        // hidden.
        when (fullscreenMode) {
            1 -> mToolbar.visibility = View.GONE
            2 -> mToolbar.visibility = View.GONE
        }
        setTitleText(pageTitle)

        // The layout must declare the fragment with this tag, because casting a missing (null)
        // fragment to the non-null WebViewFragment type throws.
        webViewFragment = "com.seldatra.android.browser.frg_webview".run {
            supportFragmentManager.findFragmentByTag(this) as WebViewFragment
        }
        // The WebView may not exist yet at this point, so the fragment keeps the client and
        // applies it in onCreateView.
        webViewFragment.setChromeClient(ChromeClientImpl(this))
        pageUrl?.let {
            // The URL is stored as the fragment's argument, and the fragment loads it once in its
            // first onStart.
            webViewFragment.saveUrlArgument(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only ActivityBridgeHandler instances whose onBackPressed(this) returns true get the
        // result through onActivityResult2; every other handler is skipped.
        BrowserRegistry.handlers.forEach {
            if (it is ActivityBridgeHandler && it.onBackPressed(this)) {
                it.onActivityResult2(this, requestCode, resultCode, data)
            }
        }
    }

    override fun onDestroy() {
        // Every registered handler is released, and ActivityBridgeHandler instances get onDestroy
        // first.
        BrowserRegistry.handlers.forEach {
            if (it is ActivityBridgeHandler) {
                it.onDestroy(this)
            }
            it.release()
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (
            keyCode == KeyEvent.KEYCODE_BACK && webViewFragment.run {
                var cancel = false
                if (webView != null) {
                    // bridgeState.first holds the page's controlBack setting. When it is 1, the
                    // page handles back itself and the WebView history is left alone.
                    if (bridgeState.first == 1) {
                        val resData = ResData()
                        val data = JSONObject().apply {
                            put("backPressed", 1)
                        }
                        resData.data = data
                        // Sends {"backPressed":1} to the page's "page" handler and consumes the
                        // key, whatever the page replies.
                        dispatchMessage("page", resData, BackPressedCallback())
                        cancel = true
                    }
                    // This runs only when the page did not take the key; it steps back through
                    // WebView history if there is any.
                    if (webView?.canGoBack() == true && !cancel) {
                        webView?.goBack()
                       cancel = true
                    }
                }
                // true consumes the key. false lets super.onKeyDown handle it, which normally
                // finishes the activity.
                cancel
            }
        ) {
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    private class ChromeClientImpl(private val activity: WebViewActivity) : WebChromeClient() {
        override fun onJsAlert(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            // If no dialog handler is registered, returning false leaves the dialog to the
            // WebView's own handling. The same holds for confirm and prompt below.
            return BrowserRegistry.dialogHandler?.onJsAlert(
                activity,
                url,
                message,
                result
            ) ?: false
        }

        override fun onJsConfirm(
            view: WebView,
            url: String,
            message: String,
            result: JsResult
        ): Boolean {
            return BrowserRegistry.dialogHandler?.onJsConfirm(
                activity,
                url,
                message,
                result
            ) ?: false
        }

        override fun onJsPrompt(
            view: WebView,
            url: String,
            message: String,
            defaultValue: String,
            result: JsPromptResult
        ): Boolean {
            return BrowserRegistry.dialogHandler?.onJsPrompt(
                activity,
                url,
                message,
                defaultValue,
                result
            ) ?: false
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The progress bar is looked up on every callback and hidden once loading reaches 100.
            val progressView = activity.findViewById<ProgressBar>(R.id.webview_progress)
            progressView.progress = newProgress
            progressView.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            if (activity.pageTitle.isNullOrEmpty() && view?.url != title) {
                activity.setTitleText(title)
            }
        }
    }

    fun setTitleText(title: String?) {
        // Null or empty titles are ignored, so whatever title is already shown stays.
        if (!title.isNullOrEmpty()) {
            titleView.text = title
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(
            context: Context,
            url: String?,
            title: String?,
            fullscreen: Int,
            orientation: Int
        ): Intent {
            return Intent(context, WebViewActivity::class.java).apply {
                // A null url is still written as an extra, and onCreate then falls back to the
                // blank page.
                putExtra("url", url)
                if (title != null) {
                    putExtra("title", title)
                }
                putExtra("fullscreen", fullscreen)
                putExtra("orientation", orientation)
            }
        }

        @JvmStatic
        fun start(context: Context, url: String?, title: String?, fullscreen: Int) {
            // It passes -1 so the orientation stays unchanged. FLAG_ACTIVITY_NEW_TASK lets a
            // context that is not an activity start it.
            context.startActivity(createIntent(context, url, title, fullscreen, -1).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }

        @JvmStatic
        fun startWithOrientation(
            context: Context,
            url: String?,
            title: String?,
            fullscreen: Int,
            orientation: Int
        ) {
            context.startActivity(createIntent(context, url, title, fullscreen, orientation).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }
}
