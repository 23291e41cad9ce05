package app.browser.bridge

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.os.Looper
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.annotation.RequiresApi

import com.seldatra.android.browser.core.BridgeWebView

import app.browser.log.BrowserLog
import app.browser.web.BrowserRegistry
import app.cache.ToastUtils
import app.log2.Logger

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class BridgeWebViewClient(val webView: BridgeWebView, var listener: WebViewListener?) : WebViewClient() {
    // 0 initial, 1 loading, 2 finished, -1 failed
    private var loadState: Int = 0

    /**
     * Only the five WebViewClient network error codes reach the listener. These constants are
     * negative, so an HTTP status such as 404 from onReceivedHttpError never matches, and with its
     * null description no toast is shown either.
     */
    private fun handleReceivedError(url: String, errorCode: Int, description: String?) {
        Logger.log("BrowserLog", "handleReceivedError, ${url}, $errorCode, $description")
        when (errorCode) {
            WebViewClient.ERROR_BAD_URL,
            WebViewClient.ERROR_UNSUPPORTED_SCHEME,
            WebViewClient.ERROR_TIMEOUT,
            WebViewClient.ERROR_CONNECT,
            WebViewClient.ERROR_HOST_LOOKUP-> {
                listener?.onError(url, errorCode, description)
            }
        }
        if (description != null) {
            ToastUtils.showToast(description)
        }
    }

    /**
     * Called on the UI thread at the point where a WebView should override URL loading behavior.
     *
     * @return true if the host application wants to leave the current WebView and handle the url itself, otherwise return false
     */
    private fun handleUrl(webView: WebView, url: String): Boolean {
        // The whole URL is decoded before it is split, so encoded slashes in a payload become
        // separators. On UnsupportedEncodingException the raw URL is kept.
        var url = url
        try {
            url = URLDecoder.decode(url, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        if (url.startsWith("idaddyjs://return/")) {
            val items0 = url.replace("idaddyjs://return/", "").split("/").toTypedArray()
            val functionName = if (items0.size > 0) items0[0] else null
            val function = this.webView.responseCallbacks[functionName]
            var resultValue: String? = null
            if (url.startsWith("idaddyjs://return/_fetchQueue/")) {
                resultValue = url.replace("idaddyjs://return/_fetchQueue/", "")
            } else {
                val items = url.replace("idaddyjs://return/", "").split("/").toTypedArray()
                val temp = StringBuilder()
                if (items.size >= 2) {
                    for (i in 1 until items.size) {
                        temp.append(items[i])
                    }
                    resultValue = temp.toString()
                }
            }

            // Each callback answers once and is then removed. A return URL whose name has no
            // registered callback is still consumed.
            if (function != null) {
                function.respond(resultValue)
                this.webView.responseCallbacks.remove(functionName)
            }
            return true
        } else if (url.startsWith("idaddyjs://")) {
            BrowserLog.log("flushMessageQueue")
            // Off the main thread the request is consumed without fetching the queue.
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                BrowserLog.log("flushMessageQueue, not mainThread")
                return true
            }

            val callBackFunction = MessageQueueFlusher(this.webView)
            this.webView.loadUrl("javascript:IDDApp._fetchQueue();")
            this.webView.responseCallbacks["javascript:IDDApp._fetchQueue();".replace("javascript:IDDApp.", "").replace("\\(.*\\);".toRegex(), "")] = callBackFunction

            return true
        } else {
            // Interceptors are asked in registry order, and the first that returns true claims the
            // URL. If none does, the WebView loads it itself.
            var eaten = false
            for (ux in BrowserRegistry.interceptors) {
                if (ux.shouldOverride(webView, url)) {
                    eaten = true
                    break
                }
            }
            return eaten
        }
    }

    override fun doUpdateVisitedHistory(webView: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(webView, url, isReload)
    }

    override fun onLoadResource(view: WebView, url: String?) {
        super.onLoadResource(view, url)
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        Logger.log("BrowserLog", "onPageFinished, state=$loadState, $url")
        // A load marked failed by an error callback skips injection and notifications; only
        // onPageStarted clears that state.
        if (loadState == -1) {
            return
        }
        loadState = 2
        // Network image loading is turned back on once the page finishes, if it was blocked.
        if (webView.settings.blockNetworkImage) {
            webView.settings.blockNetworkImage = false
        }

        var ins: InputStream? = null
        var jss: String? = null
        try {
            ins = view.context.assets.open("seldatra/JsBridge-min.js")
            val reader = BufferedReader(InputStreamReader(ins))
            val sb = StringBuilder()
            do {
                var line: String? = null
                line = reader.readLine()
                // Lines that are only a // comment are dropped: "  // note" is dropped, but "a=1;
                // // note" is kept. Kept lines are joined without newlines.
                if (line != null && !line.matches("^\\s*//.*".toRegex())) {
                    sb.append(line)
                }
                if (line == null) break
            } while (true)
            reader.close()
            ins.close()
            jss = sb.toString()
        } catch (e: Exception) {
            // If the asset cannot be read, jss stays null and injection is skipped, but startup
            // messages and notifications below still run.
            e.printStackTrace()
        } finally {
            try {
                ins?.close()
            } catch (e: IOException) {
                // Ignore
            }
        }

        if (jss != null) {
            // On API 19 and up the script is evaluated directly, falling back to a javascript: URL
            // if that call throws.
            if (Build.VERSION.SDK_INT >= 19) {
                try {
                    view.evaluateJavascript(jss, null)
                } catch (e: Exception) {
                    view.loadUrl("javascript:$jss")
                }
            } else {
                view.loadUrl("javascript:$jss")//非阻塞方式,运行
            }
        }

        Logger.log("BrowserLog", "onPageFinished, JS injected")
        if (BrowserLog.debug) {
            view.loadUrl("javascript:console.log('JS injected >>>',IDDApp)")
        }

        val startupMessageQueue = webView.startupMessage
        // Startup messages are queued once and the list is then cleared, so later page loads do
        // not resend them.
        if (startupMessageQueue != null) {
            for (m in startupMessageQueue) {
                webView.queueMessage(m)
            }
            webView.startupMessage = null
        }

        //处理完毕之后, 才通知
        if (loadState == 2) {
            listener?.onPageFinished(url)
        }

        //处理模块处理
        for (ix in BrowserRegistry.sortedInterceptors) {
            if (ix.shouldOverride(view, url)) break
        }
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // Starting a load clears any failed state left by the previous one.
        loadState = 1
        Logger.log("BrowserLog", "onPageStarted, $url")
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)

        // From API 23 the WebResourceRequest overload below reports errors, so this older callback
        // does nothing there.
        if (Build.VERSION.SDK_INT >= 23) {
            return
        }

        // Only a failure of the page currently shown counts; errors for other URLs are ignored.
        if (view.url == failingUrl) {
            loadState = -1
            handleReceivedError(failingUrl ?: "", errorCode, description)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
        super.onReceivedHttpError(view, request, errorResponse)

        // Only main-frame HTTP errors mark the load failed, and the status code is passed in place
        // of an error code.
        if (request.isForMainFrame()) {
            loadState = -1
            handleReceivedError(request.url.toString(),
                    errorResponse.statusCode,
                    null)
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        if (BrowserLog.debug) {
            BrowserLog.log("onReceivedSslError, $error")
        }
        val config = BrowserRegistry.config
        // A registry config may handle the error. When there is none, or it returns false, the
        // default behaviour cancels the load.
        if (config == null || !config.onReceivedSslError(view, handler, error)) {
            super.onReceivedSslError(view, handler, error)
        }
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest?): WebResourceResponse? {
        return super.shouldInterceptRequest(view, request)
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        Logger.log("BrowserLog", "shouldOverrideUrlLoading, $url")
        return handleUrl(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // On API 24 and up the URL is consumed here without being routed; routing happens in the
        // request overload above.
        if (Build.VERSION.SDK_INT >= 24) {
            // ver >= 24, 使用 `shouldOverrideUrlLoading(view,request)` 拦截处理
            return true
        }
        Logger.log("BrowserLog", "shouldOverrideUrlLoading, <24, $url")
        return handleUrl(view, url)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        super.onReceivedError(view, request, error)
        // Only main-frame failures count here; subresource errors leave the load state unchanged.
        if (request.isForMainFrame) {
            loadState = -1
            handleReceivedError(request.url.toString(),
                    error.errorCode,
                    error.description.toString())
        }
    }

}
