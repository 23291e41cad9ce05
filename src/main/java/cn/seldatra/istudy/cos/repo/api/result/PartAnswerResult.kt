/*
 * Body for submitting answers to one part: md_id, ans_list and file_list as JSON keys through
 * Gson's SerializedName. populate copies a Paper's answer map into exactly one of the two lists,
 * chosen by style. setPartId supplies the id.
 */
package cn.seldatra.istudy.cos.repo.api.result

import androidx.annotation.Keep
import app.exam.paper.model.Answer as PaperAnswer
import app.exam.paper.model.Paper
import com.google.gson.annotations.SerializedName

class PartAnswerResult {

    @SerializedName("md_id")
    @Keep
    private var partId: String? = null

    /**
     * The only way to set partId; populate does not touch it.
     */
    fun setPartId(partId: String?) {
        this.partId = partId
    }

    @SerializedName("ans_list")
    @Keep
    private var answerList: List<Answer>? = null

    @SerializedName("file_list")
    @Keep
    private var followList: List<Record>? = null

    data class Answer(
        @SerializedName("part_id")
        @Keep
        private val queId: String? = null,
        @Keep
        private val value: String? = null
    )

    data class Record(
        @SerializedName("gd_id")
        @Keep
        private val queId: String? = null,
        @SerializedName("file_url")
        @Keep
        private val value: String? = null
    )

    /**
     * Style 20 fills followList with Records (gd_id, file_url); any other style fills answerList
     * (part_id, value). Each entry joins the answer's values with "|". For example, {"q1":
     * ["A","C"]} gives queId "q1" and value "A|C". If answerMap is null, neither list changes.
     */
    fun populate(style: Int, paper: Paper) {
        var answerMap: Map<String, PaperAnswer>? = paper.answerMap
        if (style == 20) {
            if (answerMap != null) {
                val list = ArrayList<Record>(answerMap.size)
                // Entries follow the answer map's own iteration order.
                for ((k, v) in answerMap) {
                    list.add(
                        Record(
                            queId = k,
                            value = v.value.joinToString("|")
                        )
                    )
                }
                followList = list
            }
        } else {
            answerMap = paper.answerMap
            if (answerMap != null) {
                val list = ArrayList<Answer>(answerMap.size)
                for ((k, v) in answerMap) {
                    list.add(
                        Answer(
                            queId = k,
                            value = v.value.joinToString("|")
                        )
                    )
                }
                answerList = list
            }
        }
    }
}
