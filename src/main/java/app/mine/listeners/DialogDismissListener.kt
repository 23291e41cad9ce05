/*
 * Dismisses the wrapped AlertDialog when the view is clicked.
 */
package app.mine.listeners

import android.app.AlertDialog
import android.view.View

class DialogDismissListener(
    private val dialog: AlertDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
