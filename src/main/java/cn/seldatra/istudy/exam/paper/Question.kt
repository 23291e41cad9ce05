/*
 * Models one exam question as an abstract serializable base with a fixed id and numeric type, plus
 * mutable optional score, stem, analysis, feedback and answer. The nested Stem, Analysis, QAnswer
 * and Option classes are plain value holders whose equals and hashCode cover every field, so two
 * instances with the same contents compare equal and hash alike. Subclasses decide correctness
 * through checkAnswer, and typeName turns the numeric type into the label that ExamFragment sends
 * as topic_type.
 */
package cn.seldatra.istudy.exam.paper

import androidx.annotation.Keep
import app.exam.paper.FieldMeta
import app.exam.paper.model.Answer
import java.io.Serializable

/**
 * 主体（主题、问题）
 */
abstract class Question(val id: String, val type: Int) : Serializable {

    /**
     * Starts at -1 and stays there until a caller assigns a score.
     */
    var score = -1

    /**
     * 题干/主题
     */
    var stem: Stem? = null

    /**
     * Text, picture and voice of the question body, all optional; an empty instance from the
     * no-arg constructor has all three null.
     */
    class Stem : Serializable {

        var content: String? = null

        @field:FieldMeta
        var picture: String? = null

        @field:FieldMeta
        var voice: String? = null

        constructor()

        constructor(content: String?, picture: String?, voice: String?) {
            this.content = content
            this.picture = picture
            this.voice = voice
        }

        /**
         * Field-by-field comparison in which two nulls count as equal, so two empty stems are
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Stem) return false

            if (content != other.content) return false
            if (picture != other.picture) return false
            if (voice != other.voice) return false

            return true
        }

        /**
         * Each null field contributes 0, so a stem with all three fields null hashes to 0, which
         * keeps it consistent with equals.
         */
        override fun hashCode(): Int {
            var result = content?.hashCode() ?: 0
            result = 31 * result + (picture?.hashCode() ?: 0)
            result = 31 * result + (voice?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Stem(content=$content, picture=$picture, voice=$voice)"
        }

    }

    /**
     * 问题分析
     */
    var analysis: Analysis? = null

    /**
     * Same shape as Stem, but the picture and voice annotations carry the types 1 and 2; feedback
     * reuses this class.
     */
    class Analysis : Serializable {

        var content: String? = null

        @field:FieldMeta(type = 1)
        var picture: String? = null

        @field:FieldMeta(type = 2)
        var voice: String? = null

        constructor()

        constructor(content: String?, picture: String?, voice: String?) {
            this.content = content
            this.picture = picture
            this.voice = voice
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Analysis) return false

            if (content != other.content) return false
            if (picture != other.picture) return false
            if (voice != other.voice) return false

            return true
        }

        override fun hashCode(): Int {
            var result = content?.hashCode() ?: 0
            result = 31 * result + (picture?.hashCode() ?: 0)
            result = 31 * result + (voice?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Analysis(content=$content, picture=$picture, voice=$voice)"
        }

    }

    /**
     * 问题反馈
     */
    var feedback: Analysis? = null

    /**
     * 问题答案
     */
    var answer: QAnswer? = null
    /**
     * Built only through its constructor, with no setters; index and is_success are private, so
     * only value can be read from outside, yet all three fields take part in equals and hashCode.
     */
    class QAnswer: Serializable {

        constructor(index: Int?, value: String?, success: Boolean?) {
            this.index = index
            this.value = value
            this.is_success = success
        }

        @Keep private val index: Int?
        @Keep val value: String?
        @Keep private val is_success: Boolean?

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is QAnswer) return false
            if (index != other.index) return false
            if (value != other.value) return false
            if (is_success != other.is_success) return false

            return true
        }
        override fun hashCode(): Int {
            var result = index?.hashCode() ?: 0
            result = 31 * result + (value?.hashCode() ?: 0)
            result = 31 * result + (is_success?.hashCode() ?: 0)
            return result
        }
        override fun toString(): String {
            return "QAnswer(index=$index, value=$value, is_success=$is_success)"
        }
    }

    /**
     * Lines are joined with "\n" and empty entries are kept, so a question without a stem and with
     * type 10 prints as "\ntype: 10\n\n\n\n", while set stem fields add lines that end in a
     * trailing space.
     */
    override fun toString(): String {
        return listOf(
            if (stem != null) "-----------------------" else "",
            "type: $type",
            if (stem?.content != null) "content: ${stem?.content} " else "",
            if (stem?.voice != null) "voice: ${stem?.voice} " else "",
            if (stem?.picture != null) "picture: ${stem?.picture} " else "",
            if (stem != null) "-----------------------" else "",
        ).joinToString(
            separator = "\n"
        )
    }

    /**
     * 选项
     */
    class Option(private val _id: String, val content: String?, @field:FieldMeta val picture: String?,
                 @field:FieldMeta val voice: String?, val isRight: Boolean, private val index: Int):
        Serializable {

        /**
         * Read-only public view of the private constructor parameter _id.
         */
        val id: String
            get() = _id

        /**
         * Compares all six fields, including the private index, so two options with the same id
         * but different indexes are not equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Option) return false

            if (id != other.id) return false
            if (content != other.content) return false
            if (picture != other.picture) return false
            if (voice != other.voice) return false
            if (isRight != other.isRight) return false
            if (index != other.index) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + (content?.hashCode() ?: 0)
            result = 31 * result + (picture?.hashCode() ?: 0)
            result = 31 * result + (voice?.hashCode() ?: 0)
            // isRight adds 1 or 0 and index is added as is; for example, with id, content, picture
            // and voice hashing to 0, isRight true and index 2, the result is 31*1+2 = 33.
            result = 31 * result + (if (isRight) 1 else 0)
            result = 31 * result + index
            return result
        }

        override fun toString(): String {
            return "Option(_id=$id, content=$content, picture=$picture, voice=$voice, isRight=$isRight, index=$index)"
        }

    }

    /**
     * 答题判断逻辑
     * @param answer 答案
     */
    abstract fun checkAnswer(answer: Answer?): Boolean

    /**
     * Only 10 and 20 have labels; any other type gives an empty string.
     */
    val typeName: String
        get() = when(type) {
            10 -> "choice"
            20 -> "recording"
            else -> ""
        }
}
