/*
 * Click handler for one account row: it notifies the adapter's listener, moves the selection flag
 * from the previously selected account to this account, then redraws the whole list.
 */
package app.login.callback

import android.view.View
import app.login.model.LoginAccount
import cn.seldatra.istudy.login.ui.AccountAdapter

class AccountItemClickListener(
    private val holder: AccountAdapter.AccountHolder,
    private val account: LoginAccount,
    private val adapter: AccountAdapter
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.listener?.onAccountClick()
        // Clearing is skipped when the stored index is negative or past the end of the list.
        if (adapter.selectedPosition >= 0 && adapter.selectedPosition < adapter.accounts.size) {
            adapter.accounts[adapter.selectedPosition].isSelected = false
        }
        account.isSelected = true
        adapter.notifyDataSetChanged()
    }
}
