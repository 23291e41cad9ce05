/*
 * Turns an ExamResult into a Paper. toPaper cuts the detail list into runs of adjacent items that
 * share a qmId. convertQuestions gives each run its Material and builds one question per item,
 * choosing the class by item type. The helper methods copy stems, explanations and shuffled
 * options onto each question.
 */
package app.part.model

import app.exam.paper.model.Material
import app.exam.paper.model.Paper
import app.exam.paper.model.question.ChoiceQuestion
import app.exam.paper.model.question.GroupQuestion
import app.exam.paper.model.question.PlainQuestion
import cn.seldatra.istudy.cos.repo.api.result.ExamResult
import cn.seldatra.istudy.exam.paper.Question
import java.util.UUID

/**
 * eXamResult -> Paper
 */
internal object ExamResultConverter {

    /**
     * maxCount caps how many detail items are read; every caller shown passes details.size, and
     * zero yields a paper with no questions.
     */
    fun toPaper(result: ExamResult, maxCount: Int): Paper {
        val paper = Paper()
        paper.id = result.getExamId()

        // 试题列表
        val questions: MutableList<Question> = mutableListOf()
        val questionBatch: MutableList<ExamResult.Question> = mutableListOf()
        var preQmId: String? = null
        // Grouping is by adjacency: qmIds A, A, B, A give batches [A, A], [B], [A]. A repeated
        // qmId that is not adjacent forms its own batch, which still finds the same material.
        result.details?.takeIf { it.isNotEmpty() }?.subList(0, minOf(result.details?.size ?: 1, maxCount))?.forEach { item ->
            val qmId = item.getQmId()
            if (preQmId != null && qmId != preQmId) {
                val qs = convertQuestions(result, questionBatch, preQmId)
                questions.addAll(qs)
                questionBatch.clear()
            }
            questionBatch.add(item)
            preQmId = qmId
        }
        if (questionBatch.isNotEmpty()) {
            convertQuestions(result, questionBatch, preQmId).also {
                questions.addAll(it)
                questionBatch.clear()
            }
        }
        paper.questions = questions

        return paper
    }

    fun convertQuestions(
        source: ExamResult, origins: List<ExamResult.Question>, qmId: String?
    ): List<Question> {
        // Takes the first material whose qmId matches. Without one, every question in the batch
        // gets a null material.
        val matterial: ExamResult.Material? =
            source.materials?.takeIf { it.isNotEmpty() }?.firstOrNull { it.getQmId() == qmId }

        val materialObj: Material? = matterial?.let {
            Material(it.getQmId(), it.getQmTitle(), it.getQmDetail(), it.getQmImg(), it.getQmSound())
        }
        val results: MutableList<Question> = mutableListOf()
        results.addAll(origins.map { finish ->
            val type = finish.getQuestionType()
            // Type mindmap becomes a group of choice-question children, each with its own score,
            // stem, analysis and feedback. Type recording becomes a plain question, and any other
            // type becomes a choice question.
            val question = (if (type == "mindmap") {
                // A missing part id is replaced by a random UUID, so such ids differ on each
                // conversion; child questions fall back to an empty string instead.
                val q = GroupQuestion(finish.getPartId() ?: UUID.randomUUID().toString())
                finish.childs?.forEach { child ->
                    q.children.add(fillQuestion(ChoiceQuestion(child.getPartId() ?: "").apply {
                        score = child.mark?.toInt() ?: 0
                        stem = toStem(child.question)
                        analysis = toAnalysis(child.explain)
                        feedback = toAnalysis(child.feedback)
                    }, child))
                }
                q
            } else if (type == "recording") {
                PlainQuestion(finish.getPartId() ?: UUID.randomUUID().toString())
            } else {  // 其他如选择题
                fillQuestion(
                    ChoiceQuestion(finish.getPartId() ?: UUID.randomUUID().toString()), finish
                )
            }).apply {
                score = finish.mark?.toInt() ?: 0
                stem = toStem(finish.question)
                analysis = toAnalysis(finish.explain)
                // An answer is kept only when the state has an index, a non-empty value or a
                // success flag; otherwise answer stays null.
                answer = finish.state?.let {
                    if (it.index != null || !it.value.isNullOrEmpty() || it.getSuccess() != null) it else null
                }?.let { Question.QAnswer(it.index, it.value, it.getSuccess()) }
                this.material = materialObj
            }
            question
        })
        return results
    }

    fun toStem(src: ExamResult.Stem?): Question.Stem? {
        return src?.let { Question.Stem(src.detail, src.img, src.sound?.ifEmpty { null }) }
    }

    fun toAnalysis(src: ExamResult.Analysis?): Question.Analysis? {
        return src?.let {
            // Dropped when detail, img and sound are all null or empty, so an explanation with
            // nothing to show stays null.
            if (it.detail.isNullOrEmpty() && it.img.isNullOrEmpty() && it.sound.isNullOrEmpty()) null else it
        }?.let { Question.Analysis(it.detail, it.img, it.sound) }
    }

    fun fillQuestion(question: ChoiceQuestion, scr: ExamResult.Question): ChoiceQuestion {
        if (scr.answer != null) {
            // Each option uses the answer index as both its id and its index. Options are
            // shuffled, so their order changes on every call.
            question.options.addAll(scr.answer!!.map {
                Question.Option(
                    it.index.toString(), it.value, it.img, it.sound?.ifEmpty { null }, it.isCorrect(), index = it.index
                )
            }.shuffled())
        }
        question.style = when (scr.getAnswerType()) {
            "img" -> {
                2 // 图片选项
            }
            "sound" -> {
                3 // 音频选项
            }
            else -> {
                1
            }
        }
        return question
    }
}
