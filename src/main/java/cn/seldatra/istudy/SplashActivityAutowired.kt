/*
 * ARouter injector that fills SplashActivity.pendingAction from the intent's 'action' extra.
 * inject casts its target to SplashActivity, so any other type throws ClassCastException.
 */
package cn.seldatra.istudy

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Entity assistant class for SplashActivity
 */
class `SplashActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as SplashActivity
        substitute.pendingAction = substitute.intent.getStringExtra("action")
    }
}
