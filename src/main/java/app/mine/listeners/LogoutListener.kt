/*
 * Positive-button handler of the logout confirmation dialog.
 */
package app.mine.listeners

import android.content.DialogInterface
import app.account.AccountManager
import cn.seldatra.istudy.mine.ui.SettingActivity

/**
 * Confirms logout: the account is dropped (an anonymous one takes its place), then settings close.
 */
class LogoutListener(private val activity: SettingActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        // Settings finish from the callback passed to logout, not right away, so the screen stays
        // until that callback runs.
        AccountManager.logout { activity.finish() }
    }
}
