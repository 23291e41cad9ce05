package cn.seldatra.istudy.cos.repo.api.result

import androidx.annotation.Keep
import app.cos.part.model.PartModel

/**
 * Video part with no extra fields beyond those it inherits from PartModel.
 */
class PartVideoResult : PartModel() {
}
