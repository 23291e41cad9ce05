/*
 * Single-choice question of type 10 that finds and caches the index of its correct option on the
 * first check.
 */
package app.exam.paper.model.question

import app.exam.paper.model.Answer
import cn.seldatra.istudy.exam.paper.Question

/**
 * 选择题
 */

class ChoiceQuestion(id: String) : MaterialQuestion(id, 10) {
    // 选择类型
    var style: Int = 1

    // 选项列表
    val options= mutableListOf<Question.Option>()

    // 正确答案索引值
    private var answerIndex = -1

    /**
     * The index is looked up only while it is below zero, so options changed after a successful
     * lookup are not scanned again. Example: options A (wrong) and B (right) give index 1, and an
     * answer holding "B" returns true.
     */
    override fun checkAnswer(answer: Answer?): Boolean {
        when {
            // 没有选项时视为已作答
            options.size <= 0 -> return true
            answerIndex < 0 -> {
                // 选择题只使用单选
                answerIndex = options.indexOfFirst { it.isRight }
            }
        }
        return when {
            // 没有正确选项时视为已作答
            answerIndex < 0 -> true
            answer != null -> answer.hasValue(options[answerIndex].id)
            else -> false
        }
    }

    /**
     * After the base text, writes each option's id and isRight, then its content, picture and
     * voice when they are non-null, one per line.
     */
    override fun toString(): String {
        val b = StringBuilder()
        b.append(super.toString()).append("\n")
        val list = arrayListOf<String>()
        for (o in options) {
            list.add("${o.id}, ${o.isRight}")
            o.content?.let { list.add(it) }
            o.picture?.let { list.add(it) }
            o.voice?.let { list.add(it) }
        }
        b.append(list.joinToString("\n"))
        return b.toString()
    }
}
