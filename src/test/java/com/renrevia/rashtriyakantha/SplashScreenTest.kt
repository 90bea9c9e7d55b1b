/*
 * Robolectric tests of the splash screen's timed hand-off: the main looper's clock is moved in
 * steps to show that home starts only after three seconds, and never once the splash was backed
 * out of and destroyed.
 */
package com.renrevia.rashtriyakantha

import android.os.Looper
import com.renrevia.rashtriyakantha.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {

    @Test
    fun opensHomeAfterThreeSecondsAndFinishes() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        // 2.9 seconds is still short of the delay; the next 0.2 seconds passes the three-second
        // mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun backWithinThreeSecondsOpensNothing() {
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup()
        splash.get().onBackPressed()
        // Destroyed before the clock reaches three seconds, so any start still pending must have
        // been dropped.
        splash.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100))
        assertEquals(null, shadowOf(splash.get()).nextStartedActivity)
    }
}
