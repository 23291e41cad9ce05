/*
 * Copies the routing extras from the activity's intent into its @Autowired fields, one for each
 * annotated name. A missing string extra leaves null. The two boolean fields fall back to their
 * current values, which are false unless set earlier.
 */
package cn.seldatra.istudy.mine.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EditBabyInfoActivity$$ARouter$$Autowired`: ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject is given anything other than an EditBabyInfoActivity.
        val substitute = target as EditBabyInfoActivity
        substitute.kidId = substitute.intent.getStringExtra("kid_id")
        substitute.nickName = substitute.intent.getStringExtra("kid_nickName")
        substitute.birthday = substitute.intent.getStringExtra("kid_birthday")
        substitute.gender = substitute.intent.getStringExtra("kid_gender")
        substitute.force = substitute.intent.getBooleanExtra("force", substitute.force)
        substitute.checkOnly = substitute.intent.getBooleanExtra("check_only", substitute.checkOnly)
        substitute.action = substitute.intent.getStringExtra("action")
    }
}
