/*
 * Renders the lesson screen from a Resource<CourseInfo>. On success it fills the cover and labels,
 * replaces the unit list, wires the report button and sends a trace event. On loading or failure
 * it switches the state view and calls refreshState. Status is matched by enum ordinal, so the
 * case mapping depends on the declaration order of the status enum.
 */
package app.lesson.ui

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import app.core.AppConfigHolder
import app.data.Resource
import app.course.model.CourseInfo
import app.image.ImageRequest
import app.trace.api.TraceBuilder
import cn.seldatra.istudy.cos.R
import cn.seldatra.istudy.lesson.LessonActivity

class LessonStateObserver<T>(private val activity: LessonActivity) : Observer<Resource<CourseInfo?>> {
    override fun onChanged(its: Resource<CourseInfo?>?) {
        // A null resource is ignored and the screen stays as it is.
        if (its == null) return
        // status 顺序: 0 成功, 1 失败, 2 加载中
        when (its.status?.ordinal) {
            0 -> {
                val data = its.data
                // A success with null data leaves every view and the state view unchanged.
                data?.let {
                    // The cover loads from coverUrl and falls back to bg_cover_def if loading
                    // fails.
                    ImageRequest.Builder(it.coverUrl)
                        .apply { errorResId = R.drawable.bg_cover_def }
                        .into(activity.findViewById<AppCompatImageView>(R.id.lesson_cover_img))
                    activity.findViewById<TextView>(R.id.mLessonIndexLabel).text = it.courseId
                    activity.findViewById<TextView>(R.id.mLessonNameLabel).text = it.courseName

                    // An empty description or the literal "0" makes the detail label INVISIBLE, so
                    // it keeps its layout space. Its text is still set just below.
                    if (it.description.isEmpty() || TextUtils.equals(it.description, "0")) {
                        activity.findViewById<TextView>(R.id.mLessonDetailLabel).visibility = View.INVISIBLE
                    } else {
                        activity.findViewById<TextView>(R.id.mLessonDetailLabel).visibility = View.VISIBLE
                    }
                    // 设置数据
                    activity.findViewById<TextView>(R.id.mLessonDetailLabel).text = AppConfigHolder.app().getString(R.string.cos_lesson_word, it.description)

                    // The activity's units list is cleared and refilled in place rather than
                    // replaced, so the adapter, which is told to redraw fully, sees the new units.
                    if (it.units.size > 0) {
                        activity.lessonAdapter().hasItems = true
                        activity.stateView().showContent()
                        activity.units.clear()
                        activity.units.addAll(it.units)
                        activity.lessonAdapter().notifyDataSetChanged()

                        // unFinished is true when at least one unit is not done. The report
                        // listener gets its negation, so the report opens only when every unit is
                        // done. For example, with three units and one not done, unFinished is true
                        // and a tap shows the toast instead.
                        val unFinished = activity.units.any { m ->
                            !m.done
                        }
                        activity.findViewById<TextView>(R.id.lesson_report).setOnClickListener(ReportClickListener(activity.findViewById<TextView>(R.id.lesson_report), activity, !unFinished))
                        activity.findViewById<View>(R.id.lesson_bottom).visibility = View.VISIBLE
                        activity.findViewById<TextView>(R.id.lesson_report).visibility = View.VISIBLE

                        // The trace sends complete as 1 only when all units are done, otherwise 0,
                        // along with the lesson's remark as course_id.
                        val trace = TraceBuilder(activity, "", "", null)
                        trace.putString("course_id", activity.viewModel.lesson?.remark)
                        trace.putString("lesson_id", activity.lessonId)
                        trace.putInt("complete", if (unFinished) 0 else 1)
                        trace.putString("refer", activity.refer)
                        trace.send()

                    } else {
                        // With no units the empty view is shown and the list is still cleared, so
                        // units from an earlier load do not linger in the adapter.
                        activity.lessonAdapter().hasItems = false
                        activity.stateView().showEmpty()
                        activity.refreshState()
                        activity.units.clear()
                        activity.units.addAll(it.units)
                        activity.lessonAdapter().notifyDataSetChanged()
                    }
                }
            }

            2 -> {
                val code = its.code
                // Loading shows the loading view; the resource's code is read but does not affect
                // the screen.
                activity.stateView().showLoading()
                activity.refreshState()
            }
            1 -> {
                activity.stateView().showError()
                activity.refreshState()
            }
        }
    }
}
