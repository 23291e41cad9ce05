/*
 * An exam part: everything inherited from PartModel plus the nested exam.
 */
package cn.seldatra.istudy.cos.repo.api.result

import androidx.annotation.Keep
import app.cos.part.model.PartModel

class PartExamResult: PartModel() {
    @Keep
    val exam: ExamResult? = null
}
