/*
 * Receives the JS side's acknowledgement of a back-press message and only logs it, and only when
 * debug is on.
 */
package app.browser.web

import app.browser.bridge.ResponseCallback
import app.browser.log.BrowserLog

/**
 * JS 层方法回调（JS Log）
 * */
internal class BackPressedCallback : ResponseCallback {
    override fun respond(response: String?) {
        if (BrowserLog.debug) {
            BrowserLog.log("send backPressed ->JS received->I Known, $response")
        }
    }
}
