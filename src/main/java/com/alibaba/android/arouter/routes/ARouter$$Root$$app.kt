/*
 * Maps each group name to the class that fills in that group's routes.
 */
package com.alibaba.android.arouter.routes

import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.facade.template.IRouteRoot

/**
 * Route root of module app: the groups and the classes that load them.
 */
class `ARouter$$Root$$app` : IRouteRoot {
    override fun loadInto(routes: MutableMap<String, Class<out IRouteGroup>>) {
        // Each key must equal the group argument used in that class's entries; a route whose group
        // is not listed here cannot be found.
        routes["app"] = `ARouter$$Group$$app`::class.java
        routes["login"] = `ARouter$$Group$$login`::class.java
        routes["mine"] = `ARouter$$Group$$mine`::class.java
        routes["cos"] = `ARouter$$Group$$cos`::class.java
        routes["part"] = `ARouter$$Group$$part`::class.java
    }
}
