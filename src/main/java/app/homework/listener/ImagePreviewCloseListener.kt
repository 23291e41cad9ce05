/*
 * Finishes the image preview activity when the view it is attached to is clicked.
 */
package app.homework.listener

import android.view.View
import cn.seldatra.istudy.homework.ui.ImagePreviewActivity

class ImagePreviewCloseListener(private val activity: ImagePreviewActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
