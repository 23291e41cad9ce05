/*
 * On click, passes the view model's answerResult to the fragment's commitListener, if one is set.
 */
package app.exam.thinking.listener

import android.view.View
import cn.seldatra.istudy.exam.ui.thinking.ThinkingFragment

class ThinkingSubmitClickListener(val fragment: ThinkingFragment): View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.commitListener?.onCommit(fragment.thinkingVM.answerResult)
    }
}
