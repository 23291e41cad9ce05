/*
 * Dialog click listener that, for any button index, passes the follow fragment's host activity to
 * Strings.exitActivity.
 */
package app.exam.follow.dialog

import android.content.DialogInterface
import app.util.Strings
import cn.seldatra.istudy.exam.ui.follow.ExamFollowFragment

class ExamFollowExitListener(val fragment: ExamFollowFragment): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, i: Int) {
        Strings.exitActivity(fragment.requireActivity())
    }
}
