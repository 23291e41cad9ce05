/*
 * Processes a JSON batch of bridge messages coming from the page's JavaScript. A message that
 * carries a responseId answers an earlier native call: the callback stored under that id in
 * webView.responseCallbacks is invoked with responseData and then removed. Any other message is a
 * call from JS: handlerName selects a handler from webView.handlers, and the handler's answer is
 * sent back as a new message whose responseId is the JS callbackId.
 */
package app.browser.bridge

import android.text.TextUtils
import app.browser.log.BrowserLog
import com.seldatra.android.browser.core.BridgeWebView
import com.seldatra.android.browser.handler.ResData

class MessageQueueFlusher(private val webView: BridgeWebView) : ResponseCallback{
    override fun respond(json: String?) {
        BrowserLog.log("flushMessageQueue, callback, $json")
        // A null payload becomes an empty batch. A parse failure drops the whole batch without
        // handling any message.
        val msgQueue: List<BridgeMessage> = try {
            BridgeMessage.parseMessages(json ?: "[]")
        } catch (e: Exception) {
            e.printStackTrace()
            if (BrowserLog.debug) {
                BrowserLog.log(e.toString())
            }
            return
        }
        if (msgQueue.isEmpty()) {
            BrowserLog.log("flushMessageQueue, empty")
            return
        }

        for (item in msgQueue) {
            val responseId = item.responseId
            if (!TextUtils.isEmpty(responseId)) {
                // 执行对应的回调
                val function = webView.responseCallbacks[responseId]
                val responseData = item.responseData
                function?.respond(responseData)
                // The entry is removed after use so each callback fires at most once. An id with
                // no stored callback is simply skipped.
                webView.responseCallbacks.remove(responseId)
            } else {
                val callbackId = item.callbackId
                val responseFunction = if (!TextUtils.isEmpty(callbackId)) object : ResponseCallback {
                    override fun respond(responseData: String?) {
                        val msg = BridgeMessage()
                        msg.responseId = callbackId
                        msg.responseData = responseData
                        // While startupMessage is non-null the reply is buffered there; otherwise
                        // it is handed to queueMessage.
                        webView.startupMessage?.add(msg) ?: webView.queueMessage(msg)
                    }
                } else {
                    EmptyMessageCallback()
                }

                // [name]({data})
                // name: [handler].[method]
                item.handlerName?.also {
                    // For example "app.open" selects handler "app" with method "open", while "app"
                    // alone gives a null method.
                    val metas = it.split(".")
                    val handler = webView.handlers[metas[0]]
                    if (handler != null) {
                        BrowserLog.log("handler=${metas[0]}, handling...")
                        // Data that is empty or the literal string "null" reaches the handler as
                        // null.
                        handler.handle(
                            webView.bridgeContext,
                            if (metas.size > 1) metas[1] else null,
                            item.data?.takeIf { d -> !(d.isEmpty() or (d == "null")) },
                            responseFunction
                        )
                    } else {
                        BrowserLog.log("handler=${metas[0]}, NO FOUND")
                        responseFunction.respond(ResData.error(it).toString())
                    }
                }
            }
        }
    }

    /**
     * 提供空方法，来简化逻辑
     * */
    private class EmptyMessageCallback : ResponseCallback {
        override fun respond(responseData: String?) {}
    }
}
