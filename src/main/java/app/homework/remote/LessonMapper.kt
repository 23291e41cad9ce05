/*
 * Returns null when the detail or its lesson is missing; text fields that are null become empty
 * strings.
 */
package app.homework.remote

import app.course.api.lesson.model.LessonDetail
import app.course.model.CourseInfo

/**
 * LessonDetail -> CourseInfo: the index label is the lesson's relation name, the detail its word
 * count, remark its course; one unit per module in order.
 */
object LessonMapper : (LessonDetail?) -> CourseInfo? {

    override fun invoke(detail: LessonDetail?): CourseInfo? {
        val lesson = detail?.lesson ?: return null
        return CourseInfo().apply {
            courseId = lesson.relationName ?: ""
            courseName = lesson.lessonName ?: ""
            coverUrl = lesson.lessonImg ?: ""
            description = lesson.wordCount ?: ""
            remark = lesson.courseId ?: ""
            // sortOrder is the index in details, counting skipped entries, so details [m0, no
            // module, m2] give units with orders 0 and 2.
            lesson.details.forEachIndexed { i, item ->
                val module = item.module ?: return@forEachIndexed
                units.add(CourseInfo.CourseUnit().apply {
                    unitId = module.mdId
                    unitName = module.mdName
                    unitUrl = module.mdImg
                    sortOrder = i
                    done = item.state?.isFinish ?: false
                    // mark must be a plain integer: "85" gives 85, while "85.5", other text or
                    // null gives 0; a missing state also means not done.
                    progress = item.state?.mark?.toIntOrNull() ?: 0
                })
            }
        }
    }
}
