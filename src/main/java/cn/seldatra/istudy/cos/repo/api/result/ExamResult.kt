/*
 * Model of an exam or paper. It holds top-level identity and text, shared materials, and a
 * question list. Each question carries a stem, options, the recorded answer state, an explanation,
 * feedback and nested child questions. Fields are immutable, default to null, and are @Keep so
 * their declared names survive code shrinking. Snake_case fields are private where a getter
 * exposes them.
 */
package cn.seldatra.istudy.cos.repo.api.result

import androidx.annotation.Keep

class ExamResult {
    @Keep
    private val exam_id: String? = null // 试题ID或试卷ID
    @Keep
    private val exam_name: String? = null //试题名称或试卷
    @Keep
    private val exam_tag: String? = null //小元素tag
    @Keep
    private val exam_desc: String? =null //试题描述
    @Keep
    private val total_mark: String? = null //满分

    @Keep
    val materials: List<Material>? = null //试卷材料
    @Keep
    val details: List<Question>? = null

    /**
     * Of the private top-level fields, only exam_id has a getter.
     */
    fun getExamId() = exam_id

    /**
     * A shared material block with title, detail text, image and sound, read through getters.
     */
    class Material {
        @Keep
        private val qm_id: String? = null
        @Keep
        private val qm_title: String? = null
        @Keep
        private val qm_detail: String? = null
        @Keep
        private val qm_img: String? = null
        @Keep
        private val qm_sound: String? = null
        fun getQmId() = qm_id
        fun getQmTitle() = qm_title
        fun getQmDetail() = qm_detail
        fun getQmImg() = qm_img
        fun getQmSound() = qm_sound
    }

    /**
     * A question node. Questions nest through childs, so walking a paper means recursing until
     * childs is null or empty.
     */
    class Question {
        @Keep
        private val part_id: String? = null
        @Keep
        private val part_title: String? = null
        @Keep
        private val qm_id: String? = null
        @Keep
        private val qm_is_show: String? = null
        @Keep
        private val question_type: String? = null
        @Keep
        private val answer_type: String? = null

        @Keep
        val question: Stem? = null
        @Keep
        val answer: List<Option>? = null
        @Keep
        val state: Answer? = null
        @Keep
        val explain: Analysis? = null
        @Keep
        val feedback: Analysis? = null

        @Keep
        val childs: List<Question>? = null

        @Keep
        val mark: String? = null

        /**
         * Treats "0", empty and null alike as "no material id": "0" and "" return null, while "12"
         * returns "12", so callers only need a null check.
         */
        fun getQmId() = if (qm_id == "0" || qm_id.isNullOrEmpty()) null else qm_id
        fun getPartId() = part_id
        fun getQuestionType() = question_type
        fun getAnswerType() = answer_type
    }

    class Stem {
        @Keep
        val detail: String? = null // 题干描述
        @Keep
        val img: String? = null // 图片-段落
        @Keep
        val sound: String? = null // 音效-段落
    }

    class Option {
        @Keep
        val img: String? = null // 选项图
        @Keep
        val value: String? = null // 选项值
        /**
         * -1 is the declared default index.
         */
        @Keep
        val index: Int = -1 // 选项序号
        @Keep
        val sound: String? = null // 音效
        @Keep
        private val is_correct: Boolean = false
        /**
         * Tells whether this option is the correct one; the declared default is false.
         */
        fun isCorrect() = is_correct
    }

    class Analysis {
        @Keep
        val detail: String? = null//解析
        @Keep
        val img: String? = null
        @Keep
        val sound: String? = null //音效
    }

    /**
     * Data class, so two Answer states are equal when index, value and is_success all match.
     */
    data class Answer (
        @Keep
        val index: Int? = null,
        @Keep
        val value: String? = null,
        @Keep
        private val is_success : Boolean? = null
    ) {
        /**
         * The result is Boolean?, so callers must handle null as well as true and false.
         */
        fun getSuccess() = is_success
    }

}
