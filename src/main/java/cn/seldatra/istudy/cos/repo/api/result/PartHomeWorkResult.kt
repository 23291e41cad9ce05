/*
 * A homework part: everything inherited from PartModel plus the nested homework.
 */
package cn.seldatra.istudy.cos.repo.api.result

import androidx.annotation.Keep
import app.cos.part.model.PartModel

class PartHomeWorkResult: PartModel() {
    @Keep
    val homework: HomeWorkResult? = null
}
