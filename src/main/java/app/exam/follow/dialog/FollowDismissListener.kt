/*
 * Stateless dialog listener: any button only dismisses the dialog it belongs to.
 */
package app.exam.follow.dialog

import android.content.DialogInterface

object FollowDismissListener: DialogInterface.OnClickListener{
    override fun onClick(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
    }
}
