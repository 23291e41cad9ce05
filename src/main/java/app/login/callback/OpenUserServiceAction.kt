/*
 * Link handler for the agreement span; whatever text was clicked, the same agreement URL from
 * resources opens.
 */
package app.login.callback

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.login.text.LinkTextBuilder
import cn.seldatra.istudy.login.R

/**
 * 《用户协议》 in the login privacy line: opens the agreement page in an outside viewer.
 */
class OpenUserServiceAction(private val activity: Activity) : LinkTextBuilder.LinkClickListener {
    override fun onLinkClick(linkText: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.mine_user_agreement_url)))
        // As for the privacy link, NEW_TASK lets the viewer run as its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
    }
}
