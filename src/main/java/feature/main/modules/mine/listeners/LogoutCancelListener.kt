/*
 * A single shared click listener that dismisses whatever dialog it is attached to, for any button
 * pressed.
 */
package feature.main.modules.mine.listeners

import android.content.DialogInterface

/**
 * Cancels the logout dialog.
 */
object LogoutCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
