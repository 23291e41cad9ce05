/*
 * Sets the text of the get-code countdown button. Each tick writes the remaining count into the
 * delay string, and a zero tick or finish switches the text to the resend label.
 */
package app.login.callback

import cn.seldatra.istudy.login.R
import cn.seldatra.istudy.login.ui.BindMobileActivity
import cn.seldatra.istudy.login.widget.view.TimeTextView

class CountdownListener(private val activity: BindMobileActivity) : TimeTextView.OnTimeChangedListener {
    override fun onTick(count: Int) {
        // A tick of zero is handled exactly like the finish callback.
        if (count == 0) {
            onFinish()
        } else {
            val getBtn: TimeTextView = activity.findViewById(R.id.mBindMobileGetCodeBtn)
            getBtn.text = String.format(activity.getString(R.string.log_send_verifycode_delay), count)
        }
    }

    override fun onFinish() {
        val getBtn: TimeTextView = activity.findViewById(R.id.mBindMobileGetCodeBtn)
        getBtn.text = activity.getString(R.string.log_re_send_verifycode)
    }

}
