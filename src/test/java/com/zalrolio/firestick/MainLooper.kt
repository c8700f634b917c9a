/*
 * Helper for the Robolectric tests, which wait on background work by stepping the paused main
 * looper rather than sleeping.
 */
package com.zalrolio.firestick

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Runs the main looper in 50 ms steps of its clock, with a short real pause so that IO threads, players and the
 * stand-ins can answer, until [done] holds or [seconds] of looper time have passed; returns whether [done] holds.
 */
fun runLooperUntil(seconds: Long = 10, done: () -> Boolean): Boolean {
    // Twenty 50 ms steps make one second, so the default of 10 gives 200 steps.
    repeat((seconds * 20).toInt()) {
        // The condition is checked before each step, so one that already holds returns without
        // moving the clock.
        if (done()) return true
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    // This last check lets a condition met by the final step still count.
    return done()
}
