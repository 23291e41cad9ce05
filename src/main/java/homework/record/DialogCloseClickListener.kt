/*
 * Dismisses the given dialog on every click it receives.
 */
package homework.record

import android.app.AlertDialog
import android.view.View

class DialogCloseClickListener(private val dialog: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
