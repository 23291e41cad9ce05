/*
 * Registers the login group: the login screen, the mobile login screen and the bind-mobile screen,
 * each mapped from its path to its activity and typed extras.
 */
package com.alibaba.android.arouter.routes

import cn.seldatra.istudy.login.ui.BindMobileActivity
import cn.seldatra.istudy.login.ui.LoginActivity
import cn.seldatra.istudy.login.ui.LoginMobileActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * Routes of group login. Param types are ARouter's TypeKind ordinals (3 = Int, 8 = String).
 */
class `ARouter$$Group$$login` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Both login routes declare the same pair, a String action and an Int exit_anim, so one
        // bundle fits either screen.
        atlas["/login/login"] = RouteMeta.build(
            RouteType.ACTIVITY, LoginActivity::class.java, "/login/login", "login",
            hashMapOf("action" to 8, "exit_anim" to 3), -1, Int.MIN_VALUE
        )
        atlas["/login/mobile"] = RouteMeta.build(
            RouteType.ACTIVITY, LoginMobileActivity::class.java, "/login/mobile", "login",
            hashMapOf("action" to 8, "exit_anim" to 3), -1, Int.MIN_VALUE
        )
        // Binding needs only union_id, a String.
        atlas["/login/bind/mobile"] = RouteMeta.build(
            RouteType.ACTIVITY, BindMobileActivity::class.java, "/login/bind/mobile", "login",
            hashMapOf("union_id" to 8), -1, Int.MIN_VALUE
        )
    }
}
