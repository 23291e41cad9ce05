/*
 * Copies the "part", "part_type" and "answer_json" extras into PartReportActivity. A missing part
 * or answer extra sets null; a missing type keeps the field's current value.
 */
package cn.seldatra.istudy.part.ui

import app.course.Part
import com.alibaba.android.arouter.facade.template.ISyringe

class `PartReportActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as PartReportActivity
        // The extra is cast to Part, so a value of another type would throw.
        substitute.part = substitute.intent.getSerializableExtra("part") as Part?
        substitute.partType = substitute.intent.getIntExtra("part_type", substitute.partType)
        substitute.answerJson = substitute.intent.getStringExtra("answer_json")
    }
}
