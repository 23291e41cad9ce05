package cn.seldatra.istudy.initializer

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import app.bridge.ActivityTracker

/**
 * Runs after _B_Initializer once the privacy consent is given: what the screens use.
 */
class _C_Initializer : Initializer<Unit> {

    override fun create(context: Context) {
        val app = context.applicationContext as Application
        // App.currentActivity
        app.registerActivityLifecycleCallbacks(ActivityTracker())
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(_B_Initializer::class.java)
}
