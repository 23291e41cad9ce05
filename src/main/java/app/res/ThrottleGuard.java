/*
 * Reports whether a call comes too soon after the last accepted one, using a static timestamp
 * shared by all callers.
 */
package app.res;

import android.os.SystemClock;

public class ThrottleGuard {

    public static long lastCheckMillis;

    public static boolean isRapidRepeat() {
        return isWithinWindow(800);
    }

    public static boolean isWithinWindow(long milliseconds) {
        long currentTime = SystemClock.elapsedRealtime();
        long distance = currentTime - lastCheckMillis;
        if (0 < distance && distance < milliseconds) {
            // (0, milliseconds) 认为是连续的请求
            return true;
        } else {
            // Only accepted calls move the timestamp: with last at 1000 and an 800 ms window,
            // calls at 1500 and 1700 both count as repeats, and 1800 is accepted.
            lastCheckMillis = currentTime;
            return false;
        }
    }

}
