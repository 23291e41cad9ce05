/*
 * Shows JavaScript alert, confirm and prompt requests as AppCompat AlertDialogs on the given
 * Activity. Each method returns true to report the dialog as handled. The JsResult is then settled
 * by exactly one path: the positive button confirms it, and the negative button or a dialog cancel
 * (back press or outside tap) cancels it. The button listeners dereference the result with !!, so
 * they need a non-null result, while the cancel listener accepts null.
 */
package app.browser.dialog

import android.app.Activity
import android.content.DialogInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.browser.bridge.JsDialogHandler
import com.seldatra.android.browser.ilisten.R

class AlertDialogHandler : JsDialogHandler {
    override fun onJsAlert(activity: Activity, url: String?, message: String?, result: JsResult?): Boolean {
        AlertDialog.Builder(activity)
            .setTitle(R.string.idd_browser_alert_confirm)
            .setMessage(message)
            .setPositiveButton(R.string.idd_browser_alert_confirm, ConfirmClickListener(result))
            .setOnCancelListener { result?.cancel() }
            .create().show()
        return true
    }

    override fun onJsConfirm(activity: Activity, url: String?, message: String?, result: JsResult?): Boolean {
        AlertDialog.Builder(activity)
            .setTitle(R.string.idd_browser_alert_confirm)
            .setMessage(message)
            .setPositiveButton(R.string.idd_browser_alert_confirm, DialogClickListener(0, result))
            .setNegativeButton(R.string.idd_browser_alert_cancel, DialogClickListener(1, result))
            .setOnCancelListener { result?.cancel() }
            .create().show()
        return true
    }

    override fun onJsPrompt(
        activity: Activity,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        val editText = EditText(activity)
        // The field starts out holding defaultValue. Whatever text it holds when confirm is
        // pressed is what the page receives.
        editText.setText(defaultValue)
        AlertDialog.Builder(activity)
            .setTitle(R.string.idd_browser_alert_confirm)
            .setMessage(message)
            .setView(editText)
            .setPositiveButton(R.string.idd_browser_alert_confirm, PromptConfirmClickListener(result, editText))
            .setNegativeButton(R.string.idd_browser_alert_cancel, PromptCancelClickListener(result))
            .setOnCancelListener { result?.cancel() }
            .create().show()

        return true
    }

    /**
     * Mode 0 confirms the result and mode 1 cancels it. Both dismiss the dialog afterwards.
     */
    private class DialogClickListener(val mode: Int, private val result: JsResult?) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            when(mode){
                0->{
                    result!!.confirm()
                    dialog.dismiss()
                }
                1->{
                    result!!.cancel()
                    dialog.dismiss()
                }
                else->{
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * Used by alert, which has only a positive button, so it always confirms.
     */
    private class ConfirmClickListener(private val result: JsResult?) :
        DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            result!!.confirm()
            dialog.dismiss()
        }
    }

    private class PromptConfirmClickListener(private val result: JsPromptResult?,private val editText: EditText) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            result!!.confirm(editText.text.toString())
            dialog.dismiss()
        }
    }

    /**
     * Cancelling means the page's prompt call receives no entered value.
     */
    private class PromptCancelClickListener(private val result: JsPromptResult?) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            result!!.cancel()
            dialog.dismiss()
        }
    }
}
