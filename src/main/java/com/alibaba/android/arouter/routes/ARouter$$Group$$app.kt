/*
 * Registers the app group's routes with ARouter: the splash screen, the main screen and the JSON
 * serialization provider, each keyed by a path whose first segment matches the group name.
 */
package com.alibaba.android.arouter.routes

import app.serialization.ArouterJsonService
import cn.seldatra.istudy.MainActivity
import cn.seldatra.istudy.SplashActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * Routes of group app. Param types are ARouter's TypeKind ordinals (8 = String).
 */
class `ARouter$$Group$$app` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Only the splash screen declares a parameter, the String action; the other two routes
        // pass null because they take no typed extras.
        atlas["/app/splash"] = RouteMeta.build(
            RouteType.ACTIVITY, SplashActivity::class.java, "/app/splash", "app",
            hashMapOf("action" to 8), -1, Int.MIN_VALUE
        )
        atlas["/app/main"] = RouteMeta.build(
            RouteType.ACTIVITY, MainActivity::class.java, "/app/main", "app",
            null, -1, Int.MIN_VALUE
        )
        atlas["/app/service/json"] = RouteMeta.build(
            RouteType.PROVIDER, ArouterJsonService::class.java, "/app/service/json", "app",
            null, -1, Int.MIN_VALUE
        )
    }
}
