/*
 * Reads a URI from the target parameter, decodes it and hands it to DispatchFactory, so one scheme
 * can forward to any other dispatch with the same context.
 */
package cn.seldatra.istudy.dispatch.impl

import android.content.Context
import android.net.Uri
import app.cache.ToastUtils
import cn.seldatra.istudy.R
import cn.seldatra.istudy.dispatch.DispatchFactory
import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.Scheme

/**
 * 打开 URI
 */
class OpenURIDispatch(scheme: Scheme) : Dispatch(scheme) {

    override fun handle(context: Context) {
        // 打开另一个 URI
        val target = Uri.decode(scheme.getParam("target"))
        if (target.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.param_error)
            return
        }
        // 解析 target, 重新派发
        val dispatch = DispatchFactory.create(target)
        if (dispatch != null) {
            dispatch.handle(context)
        } else {
            ToastUtils.showToast(R.string.no_dispatch)
        }
    }
}
