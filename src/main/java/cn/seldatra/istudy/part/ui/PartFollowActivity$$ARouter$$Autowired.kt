/*
 * Fills a PartFollowActivity from its launch intent. inject casts the target and reads the
 * serializable "part" extra into part, leaving it null when the extra is absent.
 */
package cn.seldatra.istudy.part.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import app.course.Part

class `PartFollowActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PartFollowActivity
        substitute.part = substitute.intent.getSerializableExtra("part") as Part?

    }
}
