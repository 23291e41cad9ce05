/*
 * Handles taps on the lesson report label. When opening is allowed, it sends a trace event and
 * opens the lesson's study-record web page through UriLauncher's /open/web route. Otherwise it
 * shows the cos_all_finished_alert toast.
 */
package app.lesson.ui

import android.net.Uri
import android.view.View
import android.widget.TextView
import app.cache.ToastUtils
import app.res.UriLauncher
import app.trace.api.TraceBuilder
import app.util.Strings
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.lesson.LessonActivity

class ReportClickListener(private val labelView: TextView, private val activity: LessonActivity, private val canOpenReport: Boolean) : View.OnClickListener {
    override fun onClick(v: View) {
        if (canOpenReport) {
            val trace = TraceBuilder(activity, "", "", null)
            trace.putString("course_id", LessonActivity.obtainViewModel(activity).lesson?.remark)
            trace.putString("lesson_id", activity.lessonId)
            trace.send()

            UriLauncher.openUri(
                activity,
                Strings.normalizePath("/open/web", true),
                "url=" + Uri.encode(
                    "https://h5.example" + "${if (("/lesson-web/study-record?course_id=${LessonActivity.obtainViewModel(activity).lesson?.remark?:"0"}&lesson_id=${activity.lessonId}").startsWith("/")) "" else "/"}${"/lesson-web/study-record?course_id=${LessonActivity.obtainViewModel(activity).lesson?.remark?:"0"}&lesson_id=${activity.lessonId}"}")
            )
        } else {
            ToastUtils.showToast(labelView.context.getString(R.string.cos_all_finished_alert))
        }
    }
}
