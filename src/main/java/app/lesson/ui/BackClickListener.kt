/*
 * Click listener that finishes the given LessonActivity, closing the lesson screen on tap.
 */
package app.lesson.ui

import android.view.View
import cn.seldatra.istudy.lesson.LessonActivity

class BackClickListener(val activity: LessonActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.finish()
    }
}
