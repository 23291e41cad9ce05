package cn.seldatra.istudy.base

import android.os.Bundle
import app.cache.ToastUtils
import app.service.ServiceHolder

class BaseUserActivity protected constructor() : BaseActivity(0) {
    override fun onCreate(savedInstanceState: Bundle?) {
        val serviceInfo = ServiceHolder.provider
        // When not logged in, finish is called and super.onCreate is skipped, so none of the base
        // window or status bar setup runs.
        if (serviceInfo == null || !serviceInfo.isLoggedIn()) {
            ToastUtils.showToast("未登录")
            finish()
            return
        }
        super.onCreate(savedInstanceState)
    }
}
