/*
 * Copies the "data" and "part" serializable extras from a PartReadActivity's launch intent into
 * its partData and part fields, each cast to its nullable type, so a missing extra leaves that
 * field null.
 */
package cn.seldatra.istudy.part.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

import app.course.Part
import app.part.model.ReadPart

class `PartReadActivity$$ARouter$$Autowired` : ISyringe {
    private lateinit var serializationService: SerializationService
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if inject is handed any other object.
        val substitute = target as PartReadActivity
        substitute.partData = substitute.intent.getSerializableExtra("data") as ReadPart?
        substitute.part = substitute.intent.getSerializableExtra("part") as Part?
    }
}
