/*
 * A shared dialog button handler that only dismisses the dialog.
 */
package app.part.callback

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {

    override fun onClick(dp: DialogInterface, p: Int) {
        dp.dismiss()
    }
}
