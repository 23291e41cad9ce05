/*
 * Click handler that closes the homework comment activity it holds when its view is clicked.
 */
package app.homework.listener

import android.view.View
import cn.seldatra.istudy.homework.ui.HomeworkCommentActivity

class HomeworkFinishListener(private val activity: HomeworkCommentActivity) :
    View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
