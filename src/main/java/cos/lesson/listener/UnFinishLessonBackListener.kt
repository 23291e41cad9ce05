/*
 * Finishes the UnFinishLessonActivity whenever the view it is attached to is clicked.
 */
package cos.lesson.listener

import android.view.View
import cn.seldatra.istudy.course.ui.UnFinishLessonActivity

class UnFinishLessonBackListener(private val activity: UnFinishLessonActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
