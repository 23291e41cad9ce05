/*
 * A clickable span for SplashActivity that opens the URI held in a string resource with
 * ACTION_VIEW, started as a new task.
 */
package app.main.listeners

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import cn.seldatra.istudy.SplashActivity

class PrivacyPolicySpan(
    private val activity: SplashActivity
) : ClickableSpan() {
    override fun onClick(widget: View) {
        val intent = Intent()
        intent.data = Uri.parse(activity.getString(2131886394))
        intent.action = Intent.ACTION_VIEW
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }

    /**
     * Because super is not called, ClickableSpan's default link colour and underline are never
     * applied, so the span is drawn like the surrounding text.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
