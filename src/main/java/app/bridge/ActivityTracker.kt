/*
 * Tracks the foreground activity in App.currentActivity: each resume stores a weak reference to
 * the activity, and destroying that same activity clears it; the other lifecycle callbacks do
 * nothing.
 */
package app.bridge

import android.app.Activity
import android.app.Application
import android.os.Bundle
import cn.seldatra.istudy.App
import java.lang.ref.WeakReference

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Comparing against the tracked activity means destroying a background activity does not
        // clear a newer resumed one.
        if (App.currentActivity?.get() == activity) {
            App.currentActivity = null
        }
    }

    override fun onActivityResumed(activity: Activity) {
        App.currentActivity = WeakReference(activity);
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
    }
}
