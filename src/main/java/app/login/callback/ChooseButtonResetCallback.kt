/*
 * Re-enables the given button every time the adapter reports an account tap; it never disables it.
 */
package app.login.callback

import android.widget.TextView
import cn.seldatra.istudy.login.ui.AccountAdapter

/**
 * A tap on an account in the bind dialog makes its button usable again.
 */
class ChooseButtonResetCallback(private val button: TextView) : AccountAdapter.AccountClickListener {
    override fun onAccountClick() {
        button.isEnabled = true
    }
}
