/*
 * Dismisses the activity's current alert dialog when run, and does nothing if none is set.
 */
package app.homework.listener

import cn.seldatra.istudy.homework.ui.UploadHomeworkActivity

class DialogDismissTask(private val activity: UploadHomeworkActivity) : Runnable {
    override fun run() {
        activity.alertDialog?.dismiss()
    }
}
