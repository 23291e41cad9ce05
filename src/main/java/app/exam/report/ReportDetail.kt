/*
 * Report detail that pairs an id with a nullable list of lesson items.
 */
package app.exam.report

import app.part.model.LessonItem

/**
 * 考试报告详情
 */

class ReportDetail {
    var id: String? = null
    var details: List<LessonItem>? = null
}
