/*
 * Finishes the upload activity when the view it is attached to is clicked.
 */
package app.homework.listener

import android.view.View
import cn.seldatra.istudy.homework.ui.UploadHomeworkActivity

class UploadCloseListener(private val activity: UploadHomeworkActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
