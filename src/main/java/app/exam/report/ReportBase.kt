package app.exam.report

import app.model2.KeyValue

// 考试报告


/**
 * 报告基类
 */
abstract class ReportBase : KeyValue
