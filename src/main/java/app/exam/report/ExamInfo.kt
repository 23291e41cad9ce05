/*
 * Mutable holder for an exam's key, name, path, type and label.
 */
package app.exam.report

/**
 * 考试信息
 */

class ExamInfo {
    var key: String? = null
    var name: String? = null
    var path: String? = null
    var type: String? = null
    var label: String? = null
}
