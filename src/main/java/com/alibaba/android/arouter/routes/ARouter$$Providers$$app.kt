/*
 * Lets ARouter find this module's providers by the interface they implement rather than by path.
 */
package com.alibaba.android.arouter.routes

import app.mine.service.KidServiceImpl
import app.serialization.ArouterJsonService
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IProviderGroup

/**
 * Providers of module app, found by the interface they serve.
 */
class `ARouter$$Providers$$app` : IProviderGroup {
    override fun loadInto(providers: MutableMap<String, RouteMeta>) {
        // The key is the interface's full class name; the entry repeats the path /app/service/json
        // and group app from the app group, so both lookups reach the same class.
        providers["com.alibaba.android.arouter.facade.service.SerializationService"] = RouteMeta.build(
            RouteType.PROVIDER, ArouterJsonService::class.java, "/app/service/json", "app",
            null, -1, Int.MIN_VALUE
        )
        providers["cn.seldatra.istudy.service.KidService"] = RouteMeta.build(
            RouteType.PROVIDER, KidServiceImpl::class.java, "/mine/kid/service", "mine",
            null, -1, Int.MIN_VALUE
        )
    }
}
