/*
 * Fills the route map for every path under /cos: the timetable, teacher, lesson and part screens,
 * and the homework preview, comment and upload screens. Each entry names its activity, its path,
 * the group it is loaded with, and the extras the router may inject by name and type.
 */
package com.alibaba.android.arouter.routes

import cn.seldatra.istudy.course.ui.TeacherInfoActivity
import cn.seldatra.istudy.course.ui.TimeTableActivity
import cn.seldatra.istudy.course.ui.UnFinishLessonActivity
import cn.seldatra.istudy.homework.ui.CommmentDetailActivity
import cn.seldatra.istudy.homework.ui.ImagePreviewActivity
import cn.seldatra.istudy.homework.ui.UploadHomeworkActivity
import cn.seldatra.istudy.lesson.LessonActivity
import cn.seldatra.istudy.part.ui.PartCoverActivity
import cn.seldatra.istudy.part.ui.PartReadActivity
import cn.seldatra.istudy.part.ui.PartReportActivity
import cn.seldatra.istudy.part.ui.PartVideoActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * Routes of group cos (the course tab's screens). Param types are TypeKind ordinals (8 = STRING).
 */
class `ARouter$$Group$$cos` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Every timetable extra is declared a String, the ids included.
        atlas["/cos/course/timetable"] = RouteMeta.build(
            RouteType.ACTIVITY, TimeTableActivity::class.java, "/cos/course/timetable", "cos",
            hashMapOf("course_id" to 8, "time_table_id" to 8, "from" to 8), -1, Int.MIN_VALUE
        )
        // The keys mix naming styles, course_id beside teacherId, and must match exactly what
        // callers put in the bundle.
        atlas["/cos/course/teacher"] = RouteMeta.build(
            RouteType.ACTIVITY, TeacherInfoActivity::class.java, "/cos/course/teacher", "cos",
            hashMapOf("course_id" to 8, "teacherId" to 8, "refer" to 8), -1, Int.MIN_VALUE
        )
        // Here the course id is courseId, not course_id as on the timetable route, so the two
        // screens read different extra names.
        atlas["/cos/course/unfinish"] = RouteMeta.build(
            RouteType.ACTIVITY, UnFinishLessonActivity::class.java, "/cos/course/unfinish", "cos",
            hashMapOf("courseId" to 8), -1, Int.MIN_VALUE
        )
        // homework; 3 = INT, 9 = SERIALIZABLE
        atlas["/cos/homework/preview"] = RouteMeta.build(
            RouteType.ACTIVITY, ImagePreviewActivity::class.java, "/cos/homework/preview", "cos",
            hashMapOf("images" to 9, "position" to 3), -1, Int.MIN_VALUE
        )
        // refresh is kind 0, the Boolean ordinal given in the mine group, while the lesson, refer
        // and part ids are Strings.
        atlas["/cos/lesson/enter"] = RouteMeta.build(
            RouteType.ACTIVITY, LessonActivity::class.java, "/cos/lesson/enter", "cos",
            hashMapOf("lesson_id" to 8, "refer" to 8, "part_id" to 8, "refresh" to 0), -1, Int.MIN_VALUE
        )
        // The cover takes the part as a Serializable object and ori as an Int.
        atlas["/cos/part/cover"] = RouteMeta.build(
            RouteType.ACTIVITY, PartCoverActivity::class.java, "/cos/part/cover", "cos",
            hashMapOf("part" to 9, "ori" to 3), -1, Int.MIN_VALUE
        )
        atlas["/cos/part/read"] = RouteMeta.build(
            RouteType.ACTIVITY, PartReadActivity::class.java, "/cos/part/read", "cos",
            hashMapOf("data" to 9, "part" to 9), -1, Int.MIN_VALUE
        )
        // The report gets the part object, its type as an Int and the answers as a JSON String.
        atlas["/cos/part/report"] = RouteMeta.build(
            RouteType.ACTIVITY, PartReportActivity::class.java, "/cos/part/report", "cos",
            hashMapOf("part" to 9, "part_type" to 3, "answer_json" to 8), -1, Int.MIN_VALUE
        )
        // position is an Int here, as on the image preview, while both ids are Strings.
        atlas["/cos/homework/commentinfo"] = RouteMeta.build(
            RouteType.ACTIVITY, CommmentDetailActivity::class.java, "/cos/homework/commentinfo", "cos",
            hashMapOf("homework_id" to 8, "comment_id" to 8, "position" to 3), -1, Int.MIN_VALUE
        )
        // The upload screen takes the ids and the txt, image and sound values as Strings, and
        // max_txt_size as an Int.
        atlas["/cos/homework/upload"] = RouteMeta.build(
            RouteType.ACTIVITY, UploadHomeworkActivity::class.java, "/cos/homework/upload", "cos",
            hashMapOf("homework_id" to 8, "module_id" to 8, "txt" to 8, "image" to 8, "sound" to 8, "max_txt_size" to 3), -1, Int.MIN_VALUE
        )
        atlas["/cos/part/video"] = RouteMeta.build(
            RouteType.ACTIVITY, PartVideoActivity::class.java, "/cos/part/video", "cos",
            hashMapOf("data" to 9, "part" to 9), -1, Int.MIN_VALUE
        )
    }
}
