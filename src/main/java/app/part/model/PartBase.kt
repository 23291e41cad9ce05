package app.part.model

import app.model2.SerializableBase
import cn.seldatra.istudy.cos.repo.api.result.PartResult

/**
 * Holds the fields every part shares. type stays -1 until a subclass init sets it, and parseResult
 * does nothing unless overridden.
 */
open class PartBase : SerializableBase() {
    var id: String? = null
    var courseId: String? = null
    var lessonId: String? = null
    var type: Int = -1
    var isComplete: Boolean = false
    var cover: PartSettings? = null

    open fun parseResult(result: PartResult) {

    }
}
