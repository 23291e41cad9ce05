/*
 * Holds an exam part whose Paper is built by ExamResultConverter from modCs's exam using every
 * detail item, and is left untouched when that exam is absent.
 */
package app.part.model

import app.exam.paper.model.Paper
import cn.seldatra.istudy.cos.repo.api.result.PartResult

/**
 * 试卷模块
 */
class ExamPart : PartBase() {

    var paper: Paper? = null

    init {
        type = 30
    }

    override fun parseResult(result: PartResult) {
        result.modCs?.exam?.also { src ->
            paper = ExamResultConverter.toPaper(src, src.details?.size ?: 0)
        }
    }

}
