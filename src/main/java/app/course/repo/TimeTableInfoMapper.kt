/*
 * Converts timetable info into a report summary: the timetable name and description become its id
 * and title, and each plan becomes one report item, with isCurrent carried into passed.
 */
package app.course.repo

import app.exam.report.ReportSummary
import cn.seldatra.istudy.course.repo.api.result.TimeTableInfoResult

internal object TimeTableInfoMapper : (TimeTableInfoResult?) -> ReportSummary? {
    override fun invoke(info: TimeTableInfoResult?): ReportSummary? {
        // Null info or a missing or empty plan list yields null, so callers never get a summary
        // with no items.
        if (info == null || info.planList.isNullOrEmpty()) {
            return null
        }

        return ReportSummary().apply {
            this.id = info.tbName
            this.title = info.tbDesc

            this.items = mutableListOf<ReportSummary.ReportItem>().apply {
                for (p in info.planList!!) {
                    this.add(ReportSummary.ReportItem().apply {
                        this.id = p.planId
                        this.name = p.planName
                        this.value = p.planTitle
                        this.unit = p.planDesc
                        this.passed = p.isCurrent
                    })
                }
            }
        }
    }
}
