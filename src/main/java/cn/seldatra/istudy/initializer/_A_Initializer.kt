/*
 * Sets the process-wide singletons the earliest screens rely on: the foreground tracker, the
 * storage config and the ARouter launcher, all from the Application context. It has no
 * dependencies of its own, and IDDInitializer depends on it.
 */
package cn.seldatra.istudy.initializer

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import app.bridge.AppStorageProvider
import app.core.AppConfigHolder
import app.foreground.ForegroundTracker
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Runs from App.onCreate, before the privacy consent: only what the first screen needs.
 */
class _A_Initializer : Initializer<Unit> {

    override fun create(context: Context) {
        // The Application is kept rather than the passed context, so these singletons never hold
        // on to an activity.
        val app = context.applicationContext as Application
        ForegroundTracker.instance = ForegroundTracker(app)
        // where files go: AppConfigHolder.getConfig() / storage()
        AppConfigHolder.config = AppStorageProvider()
        // every BaseActivity injects its route extras through ARouter
        ARouter.init(app)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
