/*
 * Configures shared app services at startup in two stages. The image cache is set up in every
 * process, and then the method returns unless it runs in the main process. The main-process stage
 * assigns the service provider, entity store adapter, platform config, support scheme, Sobot chat
 * SDK, default SmartRefreshLayout header and footer, and restore handler, all as process-wide
 * static settings.
 */
package cn.seldatra.istudy.lifecycle

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process

import com.seldatra.android.sobot.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sobot.chat.SobotApi
import com.sobot.chat.SobotUIConfig

import host.app.core.lifecycle.AppLifecycle
import host.app.core.setup.AppEntityAdapter
import host.app.core.setup.AppRefreshFooterCreator
import host.app.core.setup.AppRefreshHeaderCreator
import host.app.core.setup.AppRestoreHandler
import host.app.core.setup.AppServiceImpl

import lib.base.core.AppContext
import lib.base.core.image.DefaultImageLoader
import lib.base.core.image.ImageConfig
import lib.base.core.image.ImageManager
import lib.base.core.platform.PlatformConfig
import lib.base.core.platform.PlatformManager
import lib.base.core.service.provider.ServiceProvider
import lib.base.core.state.restore.RestoreManager
import lib.base.core.store.entity.EntityStore
import lib.base.core.support.SupportConfig
import lib.base.core.support.SupportLinkListener

class LaterLifecycle: AppLifecycle {
  override fun onAttach(application: Application?) {
  }

  override fun onCreate(application: Application?) {
    // image cache config
    val icConfig = ImageConfig
      .Builder(DefaultImageLoader())
      .diskDir(AppContext.storage().dir("image").absolutePath)
      .diskSizeByte(50 * 1024 * 1024L)
      .memoryCacheSizeMb(Runtime.getRuntime().maxMemory() / 1024 / 1024 / 8)
      .debug(false)
      .build()
    // Loader and config come from the same built config and are set before the process check, so
    // image loading is configured in secondary processes too.
    ImageManager.loader = icConfig.loader
    ImageManager.config = icConfig

    // in main process only
    if (!isMainProcess(application)) {
      return
    }

    ServiceProvider.impl = AppServiceImpl()

    // entity store
    EntityStore.adapter = AppEntityAdapter()

    // platform config
    PlatformManager.debug = false
    val app = AppContext.app()
    val channel = AppContext.channel
    val platformConfig = PlatformConfig().apply {
      appKey = ""
      secret = ""
      wxAppId = "YOUR_WX_APP_ID"
      wxSecret = "YOUR_WX_APP_SECRET"
      alterAppId = ""
      alterSecret = ""
      alterAppKey = "YOUR_UMENG_APP_KEY"
      // flavor takes the distribution channel read from AppContext above.
      flavor = channel
    }
    // An existing PlatformManager instance is kept, so a second onCreate does not replace it with
    // this config.
    if (PlatformManager.instance == null) {
      PlatformManager.instance = PlatformManager(app, platformConfig)
    }

    SupportConfig.scheme = "istudy"

    // sobot IM
    SobotUIConfig.sobot_titleTextColor = R.color.sobot_color_title
    SobotApi.initSobotSDK(application, "YOUR_SOBOT_APP_KEY", "")
    SobotApi.setNewHyperlinkListener(SupportLinkListener(application))

    // SmartRefreshLayout
    SmartRefreshLayout.setDefaultRefreshHeaderCreator(AppRefreshHeaderCreator)
    SmartRefreshLayout.setDefaultRefreshFooterCreator(AppRefreshFooterCreator)

    // auto restore
    RestoreManager.handler = AppRestoreHandler()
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
