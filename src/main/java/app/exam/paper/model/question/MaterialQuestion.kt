package app.exam.paper.model.question

import app.exam.paper.model.Material
import cn.seldatra.istudy.exam.paper.Question

/**
 * 共用素材的基础题目
 */

abstract class MaterialQuestion(id: String, type: Int) : Question(id, type) {
    // 问题共用的材料
    var material: Material? = null
}
