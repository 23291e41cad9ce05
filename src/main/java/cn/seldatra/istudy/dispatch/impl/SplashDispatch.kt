/*
 * Navigates to the splash screen through ARouter, optionally carrying a decoded action string for
 * it to use. The companion builds such a scheme, so callers can wrap a follow-up action for the
 * splash screen.
 */
package cn.seldatra.istudy.dispatch.impl

import android.app.Activity
import android.content.Context
import android.net.Uri
import cn.seldatra.istudy.R
import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.Scheme
import com.alibaba.android.arouter.launcher.ARouter
import app.util.Strings

/**
 * 启动页
 */
class SplashDispatch(scheme: Scheme) : Dispatch(scheme) {

    /**
     * Returns null for a missing or empty action, otherwise the URL-decoded value, so the route
     * only gets the extra when there is one.
     */
    private fun findAction(): String? {
        val tmp = scheme.getParam(PARAM_ACTION)
        if (tmp.isNullOrEmpty()) {
            return null
        }
        return Uri.decode(tmp)
    }

    override fun handle(context: Context) {
        val postcard = ARouter.getInstance().build("/app/splash")

        val action = findAction()
        if (action != null) {
            postcard.withString(PARAM_ACTION, action)
        }
        // 动画处理
        if (context is Activity) {
            postcard.withTransition(R.anim.slide_x_in_right, R.anim.slide_x_in_right)
        }

        postcard.navigation(context)
    }

    companion object {
        const val PARAM_ACTION = "action"

        fun scheme(afterAction: String): Scheme {
            val scheme = Scheme(Strings.normalizePath("/splash", false))
            scheme.addParam(PARAM_ACTION, afterAction)
            return scheme
        }
    }
}
