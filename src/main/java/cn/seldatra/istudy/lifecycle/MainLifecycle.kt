/*
 * Performs core app startup: onAttach installs the logger, and onCreate builds the HTTP client,
 * starts analytics and crash reporting, sets the error handler and paging defaults, and restores
 * user state. Screen auto-resizing and activity callbacks are limited to the main process, and
 * Bugly uploads are enabled only there. User setup runs in a fixed order: the app key check may
 * clear the user before the stored token is read, and config loading starts on a coroutine without
 * being awaited.
 */
package cn.seldatra.istudy.lifecycle

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process

import cn.seldatra.istudy.login.repo.LoginRepo

import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import host.app.core.lifecycle.AppConfig
import host.app.core.lifecycle.AppLifecycle
import host.app.core.lifecycle.token.TokenResolverHolder
import host.app.core.log.AppLogger
import host.app.core.setup.AppActivityCallbacks
import host.app.core.setup.AppNetErrorHandler
import host.app.core.setup.AppRequestInterceptor
import host.app.core.setup.AppTokenResolver
import host.app.core.setup.AppUserHandler
import host.app.core.setup.AppUserListener
import host.app.core.user.UserManager

import lib.base.core.AppContext
import lib.base.core.http.HttpConfig
import lib.base.core.http.HttpLog
import lib.base.core.http.RequestManager
import lib.base.core.http.request.DefaultRequestManager
import lib.base.core.repo.error.ErrorHandlers
import lib.base.core.repo.paging.config.Config
import lib.base.core.repo.paging.config.PagingSettings
import lib.base.core.util.log.LogConfig
import lib.screen.auto.size.core.ActivityWatcher
import lib.screen.auto.size.core.AutoResize

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import x.a.p0

class MainLifecycle : AppLifecycle {
  companion object {
    /**
     * A weak reference, so storing an activity here does not keep it alive; readers must handle
     * both a null reference and a cleared referent.
     */
    var currentActivity: WeakReference<Activity>? = null
  }

  private fun isMainProcess(application: Application?): Boolean {
    val myPid = Process.myPid()
    val am = application?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val mainProcessName = am.runningAppProcesses?.run {
      firstOrNull { it.pid == myPid }?.processName
    }
    return mainProcessName == "cn.seldatra.istudy"
  }

  override fun onAttach(application: Application?) {
    // log
    LogConfig.logger = AppLogger()
  }

  override fun onCreate(application: Application?) {
    // http client
    val httpConfig = HttpConfig(HttpConfig.Builder().apply {
      connectTimeout = 5000
      writeTimeout = 5000
      readTimeout = 5000
      cacheDir = File(AppContext.app().cacheDir, "http")
      cacheVersion = 1
      interceptor = AppRequestInterceptor(this@MainLifecycle)
      logEnabled = true
    })
    val requestManager = DefaultRequestManager()
    // RequestManager is global, so a second onCreate keeps the first client and only logs a
    // warning when HTTP logging is on.
    if (RequestManager.initialized) {
      if (HttpLog.enabled) {
        LogConfig.logger?.log("IDD_HTTP", "RequestManager has already been initialized!")
      }
    } else {
      RequestManager.initialized = true
      RequestManager.impl = requestManager
      requestManager.init(httpConfig)
      HttpLog.enabled = httpConfig.logEnabled
    }

    // Umeng
    UMConfigure.preInit(application, "YOUR_UMENG_APP_KEY", AppContext.channel)
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)

    // bugly config
    CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false, CrashReport.UserStrategy(application).apply {
      // Crash uploads are turned on only when the current process is the main one.
      isUploadProcess = isMainProcess(application)
      appChannel = AppContext.channel
      appVersion = "1.0.0924060"
      appPackageName = "cn.seldatra.istudy"
    })
    CrashReport.setIsDevelopmentDevice(application, false)
    CrashReport.putUserData(application, "AppVersion", "1.0.0924060-6")

    // Net Error
    ErrorHandlers.handler = AppNetErrorHandler()

    // Page Config
    PagingSettings.config = Config().apply {
      baseVerticalLimit = 1
      baseHorizontalLimit = 5
      limitMax = 20
      limitFixed = true
    }

    if (isMainProcess(application)) {
      // AutoResize
      AutoResize.init(application)

      // Both ActivityWatcher calls lock on the AutoResize class, so neither runs at the same time
      // as other code holding that lock.
      synchronized(AutoResize::class.java) {
        ActivityWatcher.rememberActivity()
      }

      synchronized(AutoResize::class.java) {
        ActivityWatcher.checkForeground()
      }

      application?.registerActivityLifecycleCallbacks(AppActivityCallbacks())
    }

    // app key
    UserManager.appKey = AppConfig.appKey
    val oldAppKey = LoginRepo.prefs().getString("APP_KEY_OLD", "")
    // When the saved key is missing or differs from AppConfig.appKey, the stored user is cleared
    // and the new key saved, so later starts with the same key skip this.
    if (oldAppKey != UserManager.appKey) {
      // app key changed: reset the stored user state
      UserManager.clearUser()
      LoginRepo.prefs().putString("APP_KEY_OLD", UserManager.appKey)
    }

    // token
    UserManager.token = LoginRepo.prefs().getString("user_token", "")

    // load APP config
    CoroutineScope(p0.b).launch {
      UserManager.loadConfig()
    }

    // token resolver
    val tokenResolver = AppTokenResolver()
    // Assigned under the holder's lock, so threads that synchronize on TokenResolverHolder see a
    // consistent resolver.
    synchronized(TokenResolverHolder) {
      TokenResolverHolder.resolver = tokenResolver
    }

    // user listeners
    UserManager.listeners.add(AppUserListener())
    UserManager.handler = AppUserHandler()
  }
}
