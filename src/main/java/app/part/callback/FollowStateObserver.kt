/*
 * Routes follow-along state codes to the part flow: -1 reopens the lesson, 9 runs the next step,
 * and other values do nothing.
 */
package app.part.callback

import androidx.lifecycle.Observer
import app.course.PartFlowManager
import cn.seldatra.istudy.part.ui.PartFollowActivity

class FollowStateObserver(private val activity: PartFollowActivity) : Observer<Int> {

    override fun onChanged(v: Int) {
        when (v) {
            -1 -> PartFlowManager.openLesson(activity)
            9 -> PartFlowManager.runNextStep(activity, null)
        }
    }
}
