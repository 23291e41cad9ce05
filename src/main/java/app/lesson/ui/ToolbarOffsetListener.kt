/*
 * Reacts to app bar state changes reported through LessonActivity.BaseOffsetListener. It copies
 * the lesson name label into the toolbar title for some states and clears the title for the rest.
 */
package app.lesson.ui

import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.log2.Logger
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.lesson.LessonActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

class ToolbarOffsetListener(private val activity: LessonActivity): LessonActivity.BaseOffsetListener() {

    override fun onStateChanged(appBarLayout: AppBarLayout, state: LessonActivity.BaseOffsetListener.State) {
        val collapsingToolbar = activity.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)
        // Logs the collapsing toolbar's height on every state change.
        Logger.log("xxxxx", "onStateChanged=${collapsingToolbar.height}")
        val title = activity.findViewById<AppCompatTextView>(R.id.lesson_title)
        // The lesson name is shown in the toolbar for the second and third states only
        if (state.ordinal == 1 || state.ordinal == 2) {
            title.text = activity.findViewById<TextView>(R.id.mLessonNameLabel).text
        } else {
            title.text = ""
        }
    }
}
