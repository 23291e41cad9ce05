/*
 * Counts how many activities are currently started by listening to the application's activity
 * lifecycle, incrementing in onActivityStarted and decrementing in onActivityStopped. The counter
 * reaching zero marks the moment the last started activity stops. A nested broadcast receiver
 * records the last action it receives and reads the static instance field when the screen turns
 * off.
 */
package app.foreground;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public int limit = 100;
    /**
     * Example: A starts (1), B starts (2), A stops (1), B stops (0), and only that last stop
     * enters the zero branch.
     */
    public int startedCount;
    public ForegroundTracker(Application app) {
        new ScreenStateReceiver();
        System.currentTimeMillis();
        // Counting begins with this registration; activities started before the tracker exists are
        // not counted.
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        activity.getClass().getSimpleName();
        startedCount++;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        activity.getClass().getSimpleName();
        // Pre-decrement so the check sees the new value, which is true only on the change from 1
        // to 0.
        if (--startedCount == 0) {
            System.currentTimeMillis();
            activity.getClass().getSimpleName();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        activity.getClass().getSimpleName();
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        activity.getClass().getSimpleName();
    }

    public static ForegroundTracker instance;
    public class ScreenStateReceiver extends BroadcastReceiver {
        /**
         * Holds any action delivered, including ones that none of the branches below match.
         */
        public String lastAction;

        @Override
        public void onReceive(Context context, Intent intent) {
            lastAction = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {
                // fails when no instance has been set
                instance.getClass();
            } else if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {
            } else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {
            }
        }
    }

}
