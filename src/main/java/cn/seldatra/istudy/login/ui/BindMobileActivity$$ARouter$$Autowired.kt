/*
 * Copies the union_id extra from the activity's intent into BindMobileActivity.unionId. target
 * must be a BindMobileActivity or the cast throws, and a missing extra leaves unionId null.
 */
package cn.seldatra.istudy.login.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `BindMobileActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        (target as BindMobileActivity).unionId = target.intent.getStringExtra("union_id")

    }
}
