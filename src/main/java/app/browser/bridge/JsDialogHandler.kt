/*
 * Declares callbacks for JavaScript alert, confirm and prompt dialogs. Each receives the hosting
 * Activity and the page's result object, and returns a Boolean.
 */
package app.browser.bridge

import android.app.Activity
import android.webkit.JsPromptResult
import android.webkit.JsResult

interface JsDialogHandler {
    fun onJsAlert(context: Activity, url: String?, message: String?, result: JsResult?): Boolean

    fun onJsConfirm(context: Activity, url: String?, message: String?, result: JsResult?): Boolean

    fun onJsPrompt(context: Activity, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean
}
