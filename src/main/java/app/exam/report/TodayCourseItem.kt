/*
 * Overrides its base's key and value. getKey joins lessonId with the finished, studyEnabled and
 * showMakeUp flags, so toggling any flag changes it: lesson L2, finished but not enabled, gives
 * "L2|true|false|false". getValue joins courseId and lessonId. The fields are public for Java.
 */
package app.exam.report

import app.base.module.course.model.CourseListItem

/**
 * One lesson of today's list; [timeText] is set on the first lesson of each day only.
 */
class TodayCourseItem : CourseListItem() {
    @JvmField var timeText: String? = null
    @JvmField var showMakeUp: Boolean = false
    @JvmField var courseId: String? = null
    @JvmField var courseName: String? = null
    @JvmField var timeTableId: String? = null
    @JvmField var lessonId: String? = null
    @JvmField var lessonName: String? = null
    @JvmField var lessonCoverUrl: String? = null
    @JvmField var lessonIndex: String? = null
    @JvmField var studyEnabled: Boolean = false
    @JvmField var finished: Boolean = false

    override fun getKey(): String = "$lessonId|$finished|$studyEnabled|$showMakeUp"

    override fun getValue(): String = "$courseId|$lessonId"
}
