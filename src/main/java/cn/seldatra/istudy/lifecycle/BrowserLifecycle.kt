/*
 * Configures the app's router at startup. It sets the URL scheme, default handler, interceptors
 * and web-open route, turns router logging off, then registers three result callbacks in a fixed
 * order. The callback fields are created with the lifecycle object, so onCreate adds those same
 * instances. The error dispatcher routes failures to ErrorToastCallback, which shows toasts.
 */
package cn.seldatra.istudy.lifecycle

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

import host.app.core.lifecycle.AppLifecycle

import lib.base.core.router.PriorityComparator
import lib.base.core.router.Router
import lib.base.core.router.debug.RouterLog
import lib.base.core.router.result.ResultCallbackAdapter
import lib.base.core.router.route.DefaultRouteHandler
import lib.base.core.router.route.RouteInterceptor
import lib.base.core.router.route.RouteScheme
import lib.base.core.router.route.WebOpenRoute

/**
 * Each onCreate returns early outside the main process, so routing, its interceptors and its
 * callbacks exist only in the "cn.seldatra.istudy" process.
 */
class BrowserLifecycle: AppLifecycle {
  val activityTracker = ActivityTracker()
  val noopCallback = NoopCallback()
  val errorDispatcher = ResultCallbackAdapter(ErrorToastCallback())

  override fun onAttach(application: Application?) {
  }

  override fun onCreate(application: Application?) {
    // in main process only
    if (!isMainProcess(application)) {
      return
    }

    val scheme = "istudy"
    RouteScheme.scheme = scheme
    Router.defaultHandler = DefaultRouteHandler()
    Router.interceptors.add(RouteInterceptor())
    if (Router.interceptors.size > 0) {
      Router.interceptors.sortWith(PriorityComparator())
    }
    Router.routes.add(WebOpenRoute(RouteScheme, "${RouteScheme.scheme}:///webopen"))

    RouterLog.enabled = false
    Router.debug = false
    // Compat mode turns on for one device brand, compared case-insensitively, and only when that
    // device runs Android 7.0 (API 24).
    Router.compatMode = Build.BRAND.equals("xiaomi", ignoreCase = true) && Build.VERSION.SDK_INT == Build.VERSION_CODES.N

    // 设置回调
    // 1. 路由回调
    Router.addCallback(activityTracker)
    // 2. 空回调
    Router.addCallback(noopCallback)
    // 3. 错误结果回调（自动提示）
    Router.addCallback(errorDispatcher)
  }

  private fun isMainProcess(application: Application?): Boolean {
    val myPid = Process.myPid()
    val am = application?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val mainProcessName = am.runningAppProcesses?.run {
      firstOrNull { it.pid == myPid }?.processName
    }
    return mainProcessName == "cn.seldatra.istudy"
  }
}
