/*
 * Click listener that closes the given TimeTableActivity by calling finish.
 */
package cos.lesson.listener

import android.view.View
import cn.seldatra.istudy.course.ui.TimeTableActivity

class CloseClickListener(private val activity: TimeTableActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
