/*
 * Polls a condition between turns of the Robolectric main looper. It sleeps real time between
 * rounds so work on other threads can finish before the next check.
 */
package app.launch

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper (advancing its clock by [stepMillis] each round, or only what is due when 0)
 * until [check] holds, while background work (requests to the stand-in, Room) goes on; 10 s at most.
 */
fun waitFor(what: String, stepMillis: Long = 0, check: () -> Boolean) {
    // 200 rounds with a 50 ms sleep each give the 10 s bound.
    repeat(200) {
        if (stepMillis > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
        else shadowOf(Looper.getMainLooper()).idle()
        if (check()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for $what")
}
