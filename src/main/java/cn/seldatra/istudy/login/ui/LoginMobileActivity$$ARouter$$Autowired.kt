/*
 * When ARouter injects, fills LoginMobileActivity's routed fields from its launch intent; the
 * target must be a LoginMobileActivity, or the cast throws.
 */
package cn.seldatra.istudy.login.ui

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter injector: copies the "action" and "exit_anim" extras into LoginMobileActivity.
 */
open class `LoginMobileActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as LoginMobileActivity
        // A missing "action" extra sets action to null.
        substitute.action = substitute.intent.getStringExtra("action")
        // The field's current value is the default, so with no "exit_anim" extra it keeps the
        // value it had.
        substitute.exitAnim = substitute.intent.getIntExtra("exit_anim", substitute.exitAnim)
    }
}
