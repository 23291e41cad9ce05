/*
 * Copies the "courseId" string extra of the target activity's intent into its courseId field; a
 * missing extra leaves it null.
 */
package cn.seldatra.istudy.course.ui

import com.alibaba.android.arouter.facade.template.ISyringe

/**
 * ARouter injector (as arouter-compiler writes it): the "courseId" extra into courseId.
 */
class `UnFinishLessonActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        val substitute = target as UnFinishLessonActivity
        substitute.courseId = substitute.intent.getStringExtra("courseId")
    }
}
