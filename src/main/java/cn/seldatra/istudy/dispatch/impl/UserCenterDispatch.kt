/*
 * Opens the main screen through ARouter with its _tab extra set to 2, ignoring all scheme
 * parameters.
 */
package cn.seldatra.istudy.dispatch.impl

import android.content.Context
import cn.seldatra.istudy.dispatch.Dispatch
import cn.seldatra.istudy.dispatch.Scheme
import com.alibaba.android.arouter.launcher.ARouter

/**
 * 用户中心
 */
class UserCenterDispatch(scheme: Scheme) : Dispatch(scheme) {
    override fun handle(context: Context) {
        ARouter.getInstance().build("/app/main")
            .withInt("_tab", 2).navigation(context)
    }
}
