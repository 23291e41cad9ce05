/*
 * Exposes the hosting Activity and operations to handle events, call page JavaScript with response
 * data, close, and update page config.
 */
package app.browser.bridge

import android.app.Activity
import android.os.Bundle

import com.seldatra.android.browser.handler.ResData

import org.json.JSONObject

interface BridgeContext {
    val activity2: Activity
    fun handleEvent(event: Int, extras: Bundle?)
    fun callJs(handlerName: String, resData: ResData, callback: ResponseCallback?)
    fun close()
    fun updatePageConfig(config: JSONObject)
}
