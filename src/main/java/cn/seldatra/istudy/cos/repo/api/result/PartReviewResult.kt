/*
 * Adds a nullable exam result, kept by @Keep, to PartModel.
 */
package cn.seldatra.istudy.cos.repo.api.result

import androidx.annotation.Keep
import app.cos.part.model.PartModel

class PartReviewResult: PartModel() {
    @Keep
    val exam: ExamResult? = null
}
