/*
 * Click handler that closes the mobile login page from its toolbar.
 */
package app.login.callback

import android.view.View
import cn.seldatra.istudy.login.ui.LoginMobileActivity

/**
 * The login page's toolbar back: leaves the page without logging in.
 */
class CloseLoginPageClickListener(private val activity: LoginMobileActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.finish()
        // Called right after finish so the page leaves with its exitAnim and with no enter
        // animation, given as 0.
        activity.overridePendingTransition(0, activity.exitAnim)
    }
}
