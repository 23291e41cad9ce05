/*
 * A plain record that Java reads as fields. itemId is just courseId, while contentKey joins
 * courseId, timetable, status, date, teacher and name with '|', so a change in any of them gives a
 * new key. Null fields appear as the text null, e.g. "c1|t1|0|null|null|Maths".
 */
package app.exam.report

/**
 * One course of "my courses". [status] 0 or 1: open for study; otherwise it opens on [date].
 */
class CourseItem {
    @JvmField var courseId: String? = null
    @JvmField var timeTableId: String? = null
    @JvmField var courseName: String? = null
    @JvmField var issue: String? = null
    @JvmField var cover: String? = null
    @JvmField var date: String? = null
    @JvmField var teacher: String? = null
    @JvmField var enterTarget: String? = null
    @JvmField var status: Int = 0

    fun itemId(): String? = courseId

    fun contentKey(): String = "$courseId|$timeTableId|$status|$date|$teacher|$courseName"
}
