/*
 * Reacts to a (bubble index, question ids) pair, as emitted by questionIndex, by showing the exam
 * fragment; a null pair is logged and playback resumes.
 */
package app.part.callback

import android.os.Build
import androidx.lifecycle.Observer
import app.log2.Logger
import cn.seldatra.istudy.part.ui.PartVideoActivity

class VideoQuesObserver(private val activity: PartVideoActivity) : Observer<Any> {
    override fun onChanged(it: Any?) {
        val data = it as Pair<Int, ArrayList<Int>>?
        if (data != null) {
            val questions = data.second
            // On KitKat and above, the fragment is added 1400 ms after the transition starts; on
            // older versions it is posted with no delay and no transition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.playWithTransition(UnitAction)
                activity.decorGroup?.postDelayed(ExamFragmentShower(activity, questions), 1400L)
            } else {
                activity.decorGroup?.postDelayed(ExamFragmentShower(activity, questions), 0L)
            }
        } else {
            Logger.log("VIDEO", "ques no found")
            activity.resumePlay()
        }
    }
}
