/*
 * A WebView with JavaScript and DOM storage turned on. It sends bridge messages to the page by
 * evaluating script, lists the registered handlers by name, and passes scroll changes to an
 * optional listener.
 */
package com.seldatra.android.browser.core

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.webkit.WebView
import app.browser.bridge.BridgeContext
import app.browser.bridge.BridgeHandler
import app.browser.bridge.BridgeMessage
import app.browser.bridge.ResponseCallback
import app.browser.web.BrowserRegistry
import org.json.JSONObject

/**
 * The WebView of the JS bridge (the page script is the asset seldatra/JsBridge-min.js, object
 * IDDApp): messages to the page wait in startupMessage until the first page has finished, then go
 * straight to IDDApp._handleMessageFromNative; replies are matched by id in responseCallbacks.
 */
@SuppressLint("SetJavaScriptEnabled")
class BridgeWebView(context: Context) : WebView(context) {

    interface ScrollListener {
        fun onScrollChanged(newX: Int, newY: Int, oldX: Int, oldY: Int)
    }

    lateinit var bridgeContext: BridgeContext
    var scrollListener: ScrollListener? = null

    var callbackCounter = 0L
    val responseCallbacks = HashMap<String, ResponseCallback>()
    var startupMessage: MutableList<BridgeMessage>? = ArrayList()

    /** The registered handlers by name, as the page calls them ("user" of "user.info"). */
    val handlers: Map<String, BridgeHandler>
        get() = BrowserRegistry.handlers.associateBy { it.name() ?: "" }

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    /** Hands one message to the page script (on the main thread only, like every WebView call). */
    fun queueMessage(message: BridgeMessage) {
        // A call made off the main thread drops the message without error.
        if (Thread.currentThread() != Looper.getMainLooper().thread) return
        // A message whose toJson returns null is dropped too.
        val json = message.toJson() ?: return
        // JSONObject.quote turns the JSON into an escaped string literal, so quotes or line breaks
        // in it cannot break the call; nothing is read back, hence the null callback.
        evaluateJavascript("IDDApp._handleMessageFromNative(${JSONObject.quote(json)});", null)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrollChanged(l, t, oldl, oldt)
    }
}
