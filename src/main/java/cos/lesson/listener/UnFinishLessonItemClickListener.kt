/*
 * Opens the "/cos/lesson/enter" route through ARouter with the clicked lesson id and refer
 * "unfinish_study". Navigation starts first, and then a trace event is sent with the activity's
 * courseId and a different refer, "buke_timetable".
 */
package cos.lesson.listener

import app.trace.api.TraceBuilder
import cn.seldatra.istudy.course.adapter.CourseTimeTableAdapter
import cn.seldatra.istudy.course.ui.UnFinishLessonActivity
import com.alibaba.android.arouter.launcher.ARouter

class UnFinishLessonItemClickListener(private val activity: UnFinishLessonActivity) :
    CourseTimeTableAdapter.TimeTableItemListener {
    override fun onItemClick(lessonId: String) {
        // 跳往lesson详情
        ARouter.getInstance().build("/cos/lesson/enter").withString("lesson_id", lessonId)
            .withString("refer", "unfinish_study").navigation()
        val traceBuilder = TraceBuilder(activity, "", "", null)
        traceBuilder.putString("course_id", activity.courseId)
        traceBuilder.putString("refer", "buke_timetable")
        traceBuilder.send()
    }
}
