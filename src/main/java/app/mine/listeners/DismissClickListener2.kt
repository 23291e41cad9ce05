/*
 * View click handler that only dismisses the dialog it was built with.
 */
package app.mine.listeners

import android.app.Dialog
import android.view.View

/**
 * A button inside a custom dialog view that closes that dialog.
 */
class DismissClickListener2(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
