/*
 * Launches a WeChat mini program named by the username parameter, passing on its path and a type
 * mapped from the type parameter. An empty username or a missing WeChat app ends the call with a
 * toast before any request is sent.
 */
package cn.seldatra.istudy.dispatch.impl

import android.content.Context
import app.cache.ToastUtils
import cn.seldatra.istudy.R
import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.Scheme
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 打开微信小程序
 */
class MiniProgramDispatch(scheme: Scheme) : Dispatch(scheme) {
    override fun handle(context: Context) {
        val userName = scheme.getParam("username")
        val path = scheme.getParam("path")
        // Only "1" and "2" pass through as 1 and 2; any other value, including a missing one,
        // becomes 0, e.g. type=5 gives 0.
        val type = when(scheme.getParam("type")){
            "1" -> { 1 }
            "2" -> { 2 }
            else -> { 0 }
        }

        if (userName.isNullOrEmpty()) {
            ToastUtils.showToast(R.string.param_error)
            return
        }

        val iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        // The install check runs after the username check, so a bad scheme shows the parameter
        // toast first.
        if (!iwxapi.isWXAppInstalled) {
            ToastUtils.showToast(R.string.tip_uninstall_wx)
            return
        }

        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = type
        iwxapi.sendReq(req)
    }
}
