package cn.seldatra.istudy.base

import android.os.Bundle
import app.cache.ToastUtils
import app.service.ServiceHolder

open class BaseUserActivity protected constructor() : BaseActivity(0) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val serviceInfo = ServiceHolder.provider
        // When not logged in, finish is called right after the base setup has run.
        if (serviceInfo == null || !serviceInfo.isLoggedIn()) {
            ToastUtils.showToast("未登录")
            finish()
            return
        }
    }
}
