/*
 * Registers the mine group: the settings screen, the about screen, the child profile editor and
 * the kid service provider, each keyed by its path.
 */
package com.alibaba.android.arouter.routes

import app.mine.service.KidServiceImpl
import cn.seldatra.istudy.mine.ui.AboutUsActivity
import cn.seldatra.istudy.mine.ui.EditBabyInfoActivity
import cn.seldatra.istudy.mine.ui.SettingActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * Routes of group mine: settings, about, the child profile and the kid service. Param types are
 * ARouter's TypeKind ordinals (0 = Boolean, 8 = String).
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
        // The profile editor takes the child's id, nickname, birthday and gender and an action as
        // Strings, and force and check_only as Booleans.
        atlas["/mine/edit/babyInfo"] = RouteMeta.build(
            RouteType.ACTIVITY, EditBabyInfoActivity::class.java, "/mine/edit/babyInfo", "mine",
            hashMapOf(
                "kid_id" to 8, "kid_nickName" to 8, "kid_birthday" to 8, "kid_gender" to 8,
                "force" to 0, "check_only" to 0, "action" to 8
            ), -1, Int.MIN_VALUE
        )
        // The kid service is a provider, not a screen, so it has no extras; the providers index
        // lists it again under its interface name, so it can also be found by type.
        atlas["/mine/kid/service"] = RouteMeta.build(
            RouteType.PROVIDER, KidServiceImpl::class.java, "/mine/kid/service", "mine",
            null, -1, Int.MIN_VALUE
        )
    }
}
