package app.course.repo

import app.exam.report.ReportDetail
import app.part.model.LessonItem
import app.util.Strings
import cn.seldatra.istudy.course.repo.api.result.UnfinishLessonListResult

/**
 * Turns the unfinished lesson list into a ReportDetail; a null result or null list gives null
 * rather than an empty detail.
 */
object UnfinishLessonMapper : (UnfinishLessonListResult?) -> ReportDetail? {
    override fun invoke(result: UnfinishLessonListResult?): ReportDetail? {
        result ?: return null
        val list = result.list ?: return null
        val detail = ReportDetail().apply {
            // The id field carries the server's total count, not an identifier.
            id = result.total
            details = ArrayList()
        }
        list.forEach { item ->
            item.lesson?.let {
                val lessonItem = LessonItem().apply {
                    lessonId = it.lessonId
                    lessonName = it.lessonName
                    isFinish = false
                    lessonImg = it.lessonImg
                    isMakeUp = false
                    relationName = it.relationName
                    Strings.setStartTime(this, item.startTime)
                    isStart = true
                    // Every mapped lesson is marked started, unfinished, not a make-up, and of
                    // type 3.
                    type = 3
                }
                detail.details!!.add(lessonItem)
            }
        }
        return detail
    }
}
