/*
 * A dialog button listener that closes the given activity through Strings.closeActivity on any
 * click.
 */
package picker.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import app.util.Strings

class ActivityCloseListener(val activity: Activity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        Strings.closeActivity(activity)
    }
}
