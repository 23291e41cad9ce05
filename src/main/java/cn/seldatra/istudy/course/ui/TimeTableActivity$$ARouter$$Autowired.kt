/*
 * Copies the launching intent's string extras course_id, time_table_id and from into the matching
 * fields of a TimeTableActivity when inject is called.
 */
package cn.seldatra.istudy.course.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TimeTableActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The cast throws if target is null or not a TimeTableActivity; an absent extra leaves its
        // field null.
        target as TimeTableActivity

        target.courseId = target.intent.getStringExtra("course_id")

        target.timeTableId = target.intent.getStringExtra("time_table_id")

        target.source = target.intent.getStringExtra("from")
    }
}
