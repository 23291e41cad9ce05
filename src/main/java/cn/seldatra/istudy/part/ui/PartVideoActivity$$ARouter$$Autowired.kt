/*
 * Copies the "data" and "part" extras of a PartVideoActivity's launching intent into its
 * courseData and partInfo fields; the activity runs this by calling
 * ARouter.getInstance().inject(this).
 */
package cn.seldatra.istudy.part.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import app.course.Part
import app.part.model.PartVideoData

class `PartVideoActivity$$ARouter$$Autowired`: ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if target is not a PartVideoActivity.
        val substitute = target as PartVideoActivity

        // A missing extra gives null; an extra of another Serializable type makes the cast throw.
        substitute.courseData = substitute.intent.getSerializableExtra("data") as PartVideoData?
        substitute.partInfo = substitute.intent.getSerializableExtra("part") as Part?
    }
}
