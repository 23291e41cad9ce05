/*
 * Registers the single route of the part group, the follow-reading screen.
 */
package com.alibaba.android.arouter.routes

import cn.seldatra.istudy.part.ui.PartFollowActivity
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup

/**
 * Routes of group part (the follow-reading part). Param types are TypeKind ordinals (9 = SERIALIZABLE).
 */
class `ARouter$$Group$$part` : IRouteGroup {
    override fun loadInto(atlas: MutableMap<String, RouteMeta>) {
        // Its only extra, part, is Serializable, so the whole part object travels in the bundle.
        atlas["/part/follow"] = RouteMeta.build(
            RouteType.ACTIVITY, PartFollowActivity::class.java, "/part/follow", "part",
            hashMapOf("part" to 9), -1, Int.MIN_VALUE
        )
    }
}
