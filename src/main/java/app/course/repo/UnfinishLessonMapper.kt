/*
 * Converts an unfinished-lesson list result into a ReportDetail, returning null when the result or
 * its list is null. The result's total goes into id, and details starts as a fresh ArrayList,
 * which is what lets the later cast to MutableList succeed; an empty list yields an empty details
 * list.
 */
package app.course.repo

import app.exam.report.ReportDetail
import app.part.model.LessonItem
import app.util.Strings
import cn.seldatra.istudy.course.repo.api.result.UnfinishLessonListResult

object UnfinishLessonMapper : (UnfinishLessonListResult?) -> ReportDetail? {
    override fun invoke(result: UnfinishLessonListResult?): ReportDetail? {
        result ?: return null
        val list = result.list ?: return null
        val detail = ReportDetail().apply {
            id = result.total
            details = ArrayList()
        }
        // Entries with a null lesson are skipped, so details may be shorter than list.
        list.forEach { item ->
            item.lesson?.let {
                val lessonItem = LessonItem().apply {
                    lessonId = it.lessonId
                    name = it.lessonName
                    isFinished = false
                    cover = it.lessonImg
                    index = it.relationName
                    Strings.setStartTime(this, item.startTime)
                    isOpen = true
                    // Every mapped lesson is marked started, unfinished and of
                    // type 3.
                    type = 3
                }
                (detail.details as MutableList<LessonItem>).add(lessonItem)
            }
        }
        return detail
    }
}
