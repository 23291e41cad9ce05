/*
 * Short-answer question of type 20.
 */
package app.exam.paper.model.question

import app.exam.paper.model.Answer

/**
 * 简答题
 */

class PlainQuestion(id: String) : MaterialQuestion(id, 20) {
    /**
     * Answered when the answer holds at least one value; a null answer gives false.
     */
    override fun checkAnswer(answer: Answer?): Boolean {
        val value = answer?.value
        return value != null && value.isNotEmpty()
    }

    /**
     * Adds a trailing newline to the base text.
     */
    override fun toString(): String = StringBuilder(super.toString()).append("\n").toString()
}
