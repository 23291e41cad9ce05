/*
 * Copies lesson_id and refer from the intent onto a LessonActivity, keeping each field's current
 * value when its extra is absent. This matters when onNewIntent injects again with a partial
 * intent.
 */
package cn.seldatra.istudy.lesson

import com.alibaba.android.arouter.facade.template.ISyringe

class `LessonActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as LessonActivity
        substitute.lessonId = substitute.intent.getStringExtra("lesson_id") ?: substitute.lessonId
        substitute.refer = substitute.intent.getStringExtra("refer") ?: substitute.refer
    }
}
