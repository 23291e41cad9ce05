/*
 * Base class for exam question fragments. At attach time it finds who receives answer commits: the
 * parent fragment first, then the host context. It drops that receiver on detach and calls
 * resetData whenever the view is destroyed, so subclasses can clear state tied to the view.
 */
package cn.seldatra.istudy.exam.ui.base

import android.content.Context
import androidx.annotation.LayoutRes
import app.lyrics.model.LyricNode
import cn.seldatra.istudy.base.BaseFragment

abstract class BaseExamQuesFragment(@LayoutRes layoutId: Int) :
    BaseFragment(layoutId) {

    var commitListener: OnExamQuesCommitListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the parent fragment and the activity both implement the interface, the parent
        // fragment wins. If neither does, the listener stays null.
        if (parentFragment is OnExamQuesCommitListener) {
            commitListener = parentFragment as OnExamQuesCommitListener
        } else if (context is OnExamQuesCommitListener) {
            commitListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing it keeps the fragment from holding on to its host after detach.
        commitListener = null
    }

    //<editor-fold desc="复写">
    override fun resetData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // resetData runs after the view is torn down. Subclasses override it to release their own
        // state.
        resetData()
    }
    //</editor-fold>

    interface OnExamQuesCommitListener {
        fun onCommit(node: LyricNode)
    }
}
