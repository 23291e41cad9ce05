/*
 * A shared, stateless dialog listener that dismisses the dialog whichever button was clicked.
 */
package picker.ui.dialog

import android.content.DialogInterface

object DismissListener :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
