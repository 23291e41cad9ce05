/*
 * Holds a review part's Paper, built by ExamResultConverter from modFx's exam with all details. It
 * is left untouched when either is absent.
 */
package app.part.model

import app.exam.paper.model.Paper
import cn.seldatra.istudy.cos.repo.api.result.PartResult

/**
 * 复习模块
 */
class ReviewPart : PartBase() {
    var paper: Paper? = null

    init {
        type = 50
    }

    override fun parseResult(result: PartResult) {
        result.modFx?.also { src ->
            src.exam?.also { src2 ->
                paper = ExamResultConverter.toPaper(src2, src2.details?.size ?: 0)
            }
        }
    }
}
