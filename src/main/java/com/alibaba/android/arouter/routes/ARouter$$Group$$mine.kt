package com.alibaba.android.arouter.routes

import app.mine.service.KidServiceImpl
import cn.seldatra.istudy.mine.ui.AboutUsActivity
import cn.seldatra.istudy.mine.ui.SettingActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * Routes of group mine: settings, about, the child profile and the kid service.
 */
class `ARouter$$Group$$mine` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        atlas["/mine/setting"] = RouteMeta.build(
            RouteType.ACTIVITY, SettingActivity::class.java, "/mine/setting", "mine",
            null, -1, Int.MIN_VALUE
        )
        atlas["/mine/about"] = RouteMeta.build(
            RouteType.ACTIVITY, AboutUsActivity::class.java, "/mine/about", "mine",
            null, -1, Int.MIN_VALUE
        )
        atlas["/mine/kid/service"] = RouteMeta.build(
            RouteType.PROVIDER, KidServiceImpl::class.java, "/mine/kid/service", "mine",
            null, -1, Int.MIN_VALUE
        )
    }
}
