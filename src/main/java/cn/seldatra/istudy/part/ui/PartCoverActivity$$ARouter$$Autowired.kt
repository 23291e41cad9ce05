/*
 * Fills a PartCoverActivity from its launch intent. inject casts the target, reads the
 * serializable "part" extra into part, and reads the "ori" int extra into origin, keeping origin's
 * current value when that extra is missing.
 */
package cn.seldatra.istudy.part.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import app.course.Part

class `PartCoverActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PartCoverActivity
        substitute.part = substitute.intent.getSerializableExtra("part") as Part?

        substitute.origin  = substitute.intent.getIntExtra("ori", substitute.origin)
    }
}
