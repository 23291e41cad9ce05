/*
 * Click handler that closes the comment detail activity it holds when its view is clicked.
 */
package app.homework.listener

import android.view.View
import cn.seldatra.istudy.homework.ui.CommmentDetailActivity

class CommentDetailFinishListener(private val activity: CommmentDetailActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
