/*
 * Copies the intent extras "course_id", "teacherId" and "refer" into the matching
 * TeacherInfoActivity fields when ARouter injection runs. Any missing extra leaves its field null.
 * Passing a target of another type makes the cast throw ClassCastException.
 */
package cn.seldatra.istudy.course.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TeacherInfoActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TeacherInfoActivity

        substitute.courseId = substitute.intent.getStringExtra("course_id")

        substitute.teacherId = substitute.intent.getStringExtra("teacherId")

        substitute.referSource = substitute.intent.getStringExtra("refer")
    }
}
