/*
 * Router callback that BrowserLifecycle registers first; it adds no behaviour of its own.
 */
package cn.seldatra.istudy.lifecycle

import lib.base.core.router.route.callback.RouteCallback

class ActivityTracker : RouteCallback()
