/*
 * Group question of type 50 that holds a list of child questions.
 */
package app.exam.paper.model.question

import app.exam.paper.model.Answer
import cn.seldatra.istudy.exam.paper.Question

/**
 * 组合题
 */

class GroupQuestion(id: String) : MaterialQuestion(id, 50) {
    // 子题目列表
    val children = mutableListOf<Question>()

    /**
     * Every answer counts as answered, including null.
     */
    override fun checkAnswer(answer: Answer?): Boolean {
        return true
    }
}
