/*
 * Holds an exam's questions in list order, answers keyed by question id in insertion order, and
 * the id of the current question. Whether a question counts as answered is decided by that
 * question's checkAnswer, given the answer stored under its id.
 */
package app.exam.paper.model

import cn.seldatra.istudy.exam.paper.Question
import java.io.Serializable

/**
 * 考题
 */

class Paper : Serializable {
    var id: String? = null
    private val _qusList = arrayListOf<Question>()
    private val _answerList = LinkedHashMap<String, Answer>() // 保留顺序
    private var _currentQuesId: String? = null

    fun addQuestion(q: Question) {
        _qusList.add(q)
    }

    /**
     * Returns null when idx is at or past the end of the list.
     */
    fun getQuestionAt(idx: Int): Question? {
        return if (idx < _qusList.size) _qusList[idx] else null
    }

    fun getQuestionById(id: String): Question? = _qusList.find { it.id == id }

    /**
     * Null when no current question is set; false when the current id no longer matches any
     * question, for example after questions is replaced.
     */
    fun isCurrentAnswered(): Boolean? = _currentQuesId?.let {
        val quesId = getQuestionById(it)
        quesId?.checkAnswer(_answerList[quesId.id]) ?: false
    }

    fun isAnswered(idx: Int): Boolean {
        val ques = if (idx >= 0 && _qusList.size > idx) _qusList[idx] else null
        if (ques != null) {
            return ques.checkAnswer(_answerList[ques.id])
        }
        return false
    }

    /**
     * Unknown ids are ignored, so the previous current question stays.
     */
    fun setCurrentQuestion(quesId: String) {
        val q = getQuestionById(quesId)
        if (q != null) {
            _currentQuesId = q.id
        }
    }

    fun getCurrentQuestion(): Question? = _currentQuesId?.let { getQuestionById(it) }

    /**
     * Exposes the live backing list, so later assignments to questions change what callers see.
     */
    var questions: List<Question>
        get() = _qusList
        set(qusList) {
            // The list is cleared and refilled rather than swapped, so the instance behind
            // questions never changes.
            _qusList.clear()
            _qusList.addAll(qusList)
        }

    val answerMap: Map<String, Answer>
        get() = _answerList

    /**
     * A later answer for the same quesId replaces the earlier one but keeps its first position in
     * the map.
     */
    fun putAnswer(answer: Answer) {
        _answerList[answer.quesId] = answer
    }

    override fun toString(): String = _qusList.joinToString("\n") { it.toString() }
}
