/*
 * A Runnable that, once posted, adds an ExamFragment for the given question ids to the overlay
 * container, tagged activity.videoExamKey. It does nothing without an overlay group or with a
 * destroyed fragment manager.
 */
package app.part.callback

import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.exam.ui.ExamFragment
import cn.seldatra.istudy.part.ui.PartVideoActivity

class ExamFragmentShower(
    private val activity: PartVideoActivity,
    private val questions: ArrayList<Int>
) : Runnable {

    override fun run() {
        if (activity.overlayGroup == null) return
        val fm = if (activity.supportFragmentManager.isDestroyed) null else activity.supportFragmentManager
        fm?.beginTransaction()?.add(R.id.exo_overlay, ExamFragment.newInstance(questions), activity.videoExamKey)
            ?.commitAllowingStateLoss()
    }
}
