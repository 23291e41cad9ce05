/*
 * Finishes the upload activity whenever the dialog it is attached to is dismissed, for any reason.
 */
package app.homework.listener

import android.content.DialogInterface
import cn.seldatra.istudy.homework.ui.UploadHomeworkActivity

class DialogDismissFinishListener(private val activity: UploadHomeworkActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        activity.finish()
    }

}
