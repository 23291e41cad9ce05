package cn.seldatra.istudy.exam.model

/**
 * A question of the paper given by its index (from 0), as ExamFragment.newInstance takes them.
 */
typealias IQuestionModel = Int
