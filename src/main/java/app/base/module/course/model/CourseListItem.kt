package app.base.module.course.model

import app.exam.report.ReportBase

/**
 * A row of the course tab's lists.
 */
abstract class CourseListItem : ReportBase()
