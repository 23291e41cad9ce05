/*
 * Serializable answer tied to one question id, with the chosen values kept as strings.
 */
package app.exam.paper.model

import java.io.Serializable

/**
 * 答案模型
 */

data class Answer(
        val quesId: String,
        val value: MutableList<String> = mutableListOf()
) : Serializable {
    /**
     * True only when some stored value equals source exactly.
     */
    fun hasValue(source: String): Boolean {
        return value.find { source == it } != null
    }
}
