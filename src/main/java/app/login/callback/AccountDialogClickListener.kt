/*
 * Turns the bind dialog's confirm tap into one chosen account for the AccountSelectListener.
 */
package app.login.callback

import android.app.AlertDialog
import android.view.View
import cn.seldatra.istudy.login.ui.AccountAdapter

/**
 * The bind dialog's button: the account tapped, else the one the list marked, goes to the
 * listener and the dialog closes.
 */
class AccountDialogClickListener(
    private val dialog: AlertDialog,
    private val adapter: AccountAdapter,
    private val listener: AccountSelectListener
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A row flagged isSelected wins over selectedPosition; with no flagged row and a position
        // outside the list, the tap returns early and the dialog stays open.
        val account = adapter.accounts.firstOrNull { it.isSelected }
            ?: adapter.accounts.getOrNull(adapter.selectedPosition)
            ?: return
        dialog.dismiss()
        listener.onAccountSelected(account)
    }
}
