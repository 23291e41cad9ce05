/*
 * Shared listener that dismisses whichever dialog reports the button click.
 */
package app.mine.listeners

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
