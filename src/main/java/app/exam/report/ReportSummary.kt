/*
 * Report summary with an id, a title and a list of items.
 */
package app.exam.report

/**
 * 考试报告概要
 */

class ReportSummary {
    var id: String? = null
    var title: String? = null
    var items: List<ReportItem>? = null

    /**
     * Each item has a name, a value with a unit, and a pass flag that is false unless set.
     */
    class ReportItem {
        var id: String? = null
        var name: String? = null
        var value: String? = null
        var unit: String? = null
        var passed: Boolean = false
    }
}
