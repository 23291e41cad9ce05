/*
 * Reacts to an Int result: on 9 it marks the current bubble marker as complete or failed from the
 * paper's answered state, schedules removal of the exam fragment after 1400 ms and resumes the
 * video; on -1 it passes the activity to PartFlowManager.start.
 */
package app.part.callback

import android.os.Build
import androidx.lifecycle.Observer
import app.course.PartFlowManager
import cn.seldatra.istudy.part.ui.PartVideoActivity

class BubbleResultObserver(private val activity: PartVideoActivity) : Observer<Any> {
    override fun onChanged(value: Any?) {
        val result = value as Int?
        if (result == 9) {
            val part = activity.mVideoPartVM
            val em = activity.examVM
            val check = LinkedHashMap<Int, Boolean>()
            for (qid in em.questionIds) {
                check[qid] = em.paper.isAnswered(qid)
            }
            // 处理气泡状态
            (part._bubbleIndex.value ?: 0).let { pos ->
                if (pos in part.markers.indices) part.markers[pos].apply {
                    // The marker counts as complete only if no question is unanswered, which also
                    // holds for an empty question list; a null bubble index falls back to 0, and
                    // an out-of-range index changes no marker.
                    if (!check.containsValue(false)) {
                        color = part.completeColor
                        text = "√"
                    } else {
                        color = part.errorColor
                        text = "x"
                    }
                    played = true
                } else null
            }
            activity.decorGroup?.postDelayed(
                FragmentRemover(activity), 1400
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.playWithTransition(VideoFinishAction(activity))
            } else {
                activity.resumePlay()
            }
        } else if (result == -1) {
            PartFlowManager.start(activity)
        }
    }
}
