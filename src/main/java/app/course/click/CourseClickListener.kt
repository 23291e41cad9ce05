/*
 * Click handler bound to one course row that asks the row adapter's listener to start studying
 * that row's lesson.
 */
package app.course.click

import android.view.View
import app.exam.report.TodayCourseItem
import cn.seldatra.istudy.course.adapter.TodayCourseAdapter

class CourseClickListener(val holder: TodayCourseAdapter.CourseViewHolder, val item: TodayCourseItem) : View.OnClickListener {

    override fun onClick(v: View?) {
        // No call is made if the listener, course id or lesson id is null.
        holder.adapter.listener?.onStudyClick(item.courseId ?: return, item.lessonId ?: return)
    }

}
