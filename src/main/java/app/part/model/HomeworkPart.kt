/*
 * Keeps a homework part's module id and homework id from a PartResult, tagged with type 60.
 */
package app.part.model

import cn.seldatra.istudy.cos.repo.api.result.PartResult

/**
 * 作业模块
 */
class HomeworkPart : PartBase() {

    /** 模块ID */
    var moduleId: String? = null
        private set
    private var homeworkId: String? = null

    init {
        type = 60
    }

    override fun parseResult(result: PartResult) {
        super.parseResult(result)
        result.modHw?.also { src ->
            src.homework?.also { hw ->
                this.homeworkId = hw.getHwId()
            }
        }
        // Assigned even when mdId is null, whereas homeworkId keeps its old value if no homework
        // is present.
        this.moduleId = result.mdId
    }
}
