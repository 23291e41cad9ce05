/*
 * Draws the get-code button's countdown: each tick shows the remaining count, and the end shows
 * the resend label.
 */
package app.login.callback

import cn.seldatra.istudy.login.R
import cn.seldatra.istudy.login.ui.LoginMobileActivity
import cn.seldatra.istudy.login.widget.view.TimeTextView

/**
 * The login page's get-code button during the countdown, as CountdownListener on the bind page.
 */
class VerifyCodeCountdownListener(private val activity: LoginMobileActivity) : TimeTextView.OnTimeChangedListener {
    override fun onTick(count: Int) {
        // A tick of 0 is treated as the end, so the button never shows a zero count.
        if (count == 0) {
            onFinish()
        } else {
            val getBtn: TimeTextView = activity.findViewById(R.id.mGetCodeBtn)
            // The remaining count fills the format placeholder of log_send_verifycode_delay.
            getBtn.text = String.format(activity.getString(R.string.log_send_verifycode_delay), count)
        }
    }

    override fun onFinish() {
        val getBtn: TimeTextView = activity.findViewById(R.id.mGetCodeBtn)
        getBtn.text = activity.getString(R.string.log_re_send_verifycode)
    }
}
