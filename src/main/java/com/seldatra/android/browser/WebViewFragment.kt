/*
 * Owns the BridgeWebView that WebViewActivity shows and implements BridgeContext, so bridge code
 * can close the page, set the activity result, change page settings and call into JavaScript. The
 * view tree and WebView are built once and cached in rootView. The URL arrives as the "url"
 * argument, set through saveUrlArgument or through loadUrl before the view exists, and is loaded
 * in the first onStart. Lifecycle changes, and scroll positions when enabled, are pushed to the
 * page as "page" messages through dispatchMessage. bridgeState keeps controlBack in first and
 * listenScroll in second, both set by updatePageConfig.
 */
package com.seldatra.android.browser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.browser.bridge.BridgeContext
import app.browser.bridge.BridgeMessage
import app.browser.bridge.BridgeWebViewClient
import app.browser.bridge.Pair2
import app.browser.bridge.ResponseCallback
import app.browser.bridge.WebViewListener
import app.browser.log.BrowserLog
import app.browser.web.ReloadClickListener
import com.seldatra.android.browser.core.BridgeWebView
import com.seldatra.android.browser.handler.ResData
import com.seldatra.android.browser.view.LoadTipsView
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class WebViewFragment : Fragment(), BridgeContext, BridgeWebView.ScrollListener {
    /**
     * Holds a chrome client that was set before the WebView existed, until onCreateView applies
     * it.
     */
    private var chromeClient: WebChromeClient? = null

    private var rootView: View? = null
    /**
     * It is null before onCreateView and after onDestroy, so callers check for null before using
     * it.
     */
    var webView: BridgeWebView? = null
    private var tipsView: View? = null
    /**
     * Makes sure the argument URL is loaded only on the first onStart, not again when the fragment
     * restarts.
     */
    private var started: Boolean = false
    var bridgeState: Pair2 = Pair2()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A second call returns the cached rootView, so the same WebView and its page survive view
        // recreation.
        if(rootView == null) {
            val v = inflater.inflate(R.layout.idd_browser_webview_fragment, container, false)
            val webView = BridgeWebView(requireContext()).also {
                it.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                )
                it.webViewClient = BridgeWebViewClient(it, object : WebViewListener {
                    override fun onPageFinished(url: String) {
                        tipsView?.visibility = View.GONE
                    }

                    override fun onError(url: String, errorCode: Int, description: String?) {
                        // Error code 0 is treated as no real failure and hides the tips; any other
                        // code shows the reload overlay.
                        if (errorCode == 0) {
                            tipsView?.visibility = View.GONE
                        } else {
                            showLoadTips()
                        }
                    }
                })
                it.bridgeContext = this
                it.scrollListener = this
            }
            v.findViewById<FrameLayout>(R.id.webview_wb_wrap).also {
                it?.addView(webView)
            }
            this.webView = webView
            // Applies a chrome client that setChromeClient stored before the WebView was built.
            this.chromeClient?.let {
                this.webView?.webChromeClient = it
            }
            this.rootView = v
        }
        return this.rootView
    }

    override fun onStart() {
        super.onStart()
        if (!started) {
            // With no arguments nothing is loaded, yet started still becomes true, so a URL saved
            // later is not loaded here.
            arguments?.let {
                val url: String = it.getString("url", "file:///android_asset/seldatra/blank.html")
                loadUrl(url)
            }
            started = true
        }
    }

    override fun onResume() {
        super.onResume()
        // The page receives {"pageStatus":"resume"}; pause, stop and destroy are sent the same
        // way.
        sendPageStatus("pageStatus", "resume")
    }

    override fun onPause() {
        sendPageStatus("pageStatus", "pause")
        super.onPause()
    }

    override fun onStop() {
        sendPageStatus("pageStatus", "stop")
        super.onStop()
    }

    override fun onDestroy() {
        sendPageStatus("pageStatus", "destroy")
        // The WebView is blanked, its history cleared and it is detached from its parent before
        // destroy is called.
        if (webView != null) {
            webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView?.clearHistory()
            val parent = webView?.parent
            (parent as ViewGroup).removeView(webView)
            webView?.destroy()
        }
        webView = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun sendPageStatus(key: String, data: Any) {
        // For example, sendPageStatus("pageStatus", "pause") sends data {"pageStatus":"pause"} to
        // the "page" handler.
        dispatchMessage("page", ResData().apply {
            this.data = JSONObject().also {
                it.put(key, data)
            }
        }, JsResponseLogger(key))
    }

    //滚动监听
    override fun onScrollChanged(newX: Int, newY: Int, oldX: Int, oldY: Int) {
        // Scroll reports are sent only after the page sets listenScroll to 1, for example
        // {"scroll":{"left":0,"top":120,"oldLeft":0,"oldTop":80}}.
        if (bridgeState.second == 1) {
            sendPageStatus("scroll", JSONObject().apply {
                put("left", newX)
                put("top", newY)
                put("oldLeft", oldX)
                put("oldTop", oldY)
            })
        }
    }

    //加载网页
    fun loadUrl(url: String) {
        // Without a WebView the URL is saved as the argument instead, for onStart to load.
        webView?.loadUrl(url) ?: saveUrlArgument(url)
    }

    //加载失败提示View
    fun showLoadTips() {
        // The overlay is created only once, when a context exists, and added over the whole root
        // view; after that it is only shown again.
        if (tipsView == null && context != null) {
            //具体加载失败提示view
            tipsView = LoadTipsView(requireContext()).apply {
                this.setClick(ReloadClickListener(this@WebViewFragment))
            }
            //LayoutParams.MATCH_PARENT：表示让当前的控件大小和父布局的大小一样
            val params = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            (rootView as ViewGroup).addView(tipsView, params)
        }
        tipsView?.visibility = View.VISIBLE
    }

    class JsResponseLogger(private val action: String) : ResponseCallback {
        override fun respond(response: String?) {
            // Replies are logged only when BrowserLog.debug is on.
            if (BrowserLog.debug) {
                BrowserLog.log("send $action ->JS received->I Known, $response")
            }
        }
    }

    fun setChromeClient(chromeClient: WebChromeClient): WebViewFragment {
        // The client goes straight onto an existing WebView; otherwise it is kept for
        // onCreateView.
        if (webView != null) {
            webView?.webChromeClient = chromeClient
        } else {
            this.chromeClient = chromeClient
        }
        return this
    }

    fun saveUrlArgument(url: String) {
        // Replaces the whole arguments bundle, so any other argument is dropped.
        arguments = Bundle().also {
            it.putString("url", url)
        }
    }

    override fun close() {
        activity?.finish()
    }

    override val activity2: Activity
        get() = requireActivity()

    override fun updatePageConfig(config: JSONObject) {
        // A missing key reads as -1 and leaves the state unchanged. For example, {"controlBack":1}
        // sets first to 1, and the activity then forwards back presses to the page.
        val backPress = config.optInt("controlBack", -1)
        if (backPress >= 0) {
            bridgeState.first = backPress
        }
        val listenScroll = config.optInt("listenScroll", -1)
        if (listenScroll >= 0) {
            bridgeState.second = listenScroll
        }
    }

    override fun callJs(handlerName: String, resData: ResData, callback: ResponseCallback?) {
        dispatchMessage(handlerName, resData, callback)
    }

    override fun handleEvent(resultCode: Int, extras: Bundle?) {
        activity?.let {
            // With null extras the result is set with a null intent.
            val intent = extras?.let {
                Intent().also {
                    it.putExtras(extras)
                }
            }
            it.setResult(resultCode, intent)
        }
    }

    fun dispatchMessage(
        handlerName: String?,
        resData: ResData?,
        callback: ResponseCallback?
    ) {
        // Does nothing until the WebView exists or after it is destroyed.
        webView?.let {
            // The response id is the elapsed realtime in milliseconds, written as a string.
            val responseId = SystemClock.elapsedRealtime().toString()
            var messageData: String? = null
            val responseData: String? = resData?.toString()
            val data = JSONObject()
            try {
                // In org.json, putting a null value removes the key, so callbackId, data and
                // handlerName are absent from this JSON.
                data.put("callbackId", null)
                data.put("data", null)
                data.put("handlerName", null)
                data.put(
                    "responseData",
                    if (TextUtils.isEmpty(responseData)) responseData
                    else JSONTokener(responseData).nextValue()
                )
                // responseData ends up as the plain string form of resData, and is absent when
                // resData is null; it sits next to responseId.
                data.put("responseData", responseData)
                data.put("responseId", responseId)
                messageData = data.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val message = BridgeMessage()
            // An empty handler name leaves the message's handlerName unset.
            if (!TextUtils.isEmpty(handlerName)) {
                message.handlerName = handlerName
            }
            if (!TextUtils.isEmpty(messageData)) {
                message.data = messageData
            }
            // The callback is registered under a new id so the page's reply can find it. For
            // example, counter 3 and thread time 1200 give "APP_CB_4_1200".
            callback?.let { cb ->
                it.callbackCounter += 1
                val callbackId =
                    String.format("APP_CB_%s", it.callbackCounter.toString() + "_" + SystemClock.currentThreadTimeMillis())
                it.responseCallbacks[callbackId] = cb
                message.callbackId = callbackId
            }
            // The message is appended to startupMessage when that list exists; otherwise it goes
            // to queueMessage.
            it.startupMessage?.add(message) ?: it.queueMessage(message)
        }
    }

    companion object {
        /**
         * Matches no fullscreen branch in WebViewActivity, so the window and toolbar stay as they
         * are.
         */
        const val DEFAULT_FLAG = 0
    }
}
