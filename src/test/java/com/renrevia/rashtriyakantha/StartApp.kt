/*
 * Runs the whole app from the splash screen against a local news server and prints the home
 * screen's page count, publication date and mode once the page count appears.
 */
package com.renrevia.rashtriyakantha

import android.os.Looper
import android.widget.TextView
import com.renrevia.rashtriyakantha.home.HomeActivity
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app as the launcher does, against the stand-in news server on 127.0.0.1:8123
 * (README), and prints what the Home screen shows. Left out of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        // Set before any activity is built, so the app's first news request goes to this address.
        System.setProperty("news.api.url", "http://127.0.0.1:8123/")
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Robolectric only records the intent the splash started; it is replayed here into a real
        // home activity.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val pages = home.findViewById<TextView>(R.id.txtPageNoKs)
        // The paper status arrives from a background load.
        for (i in 1..500) {
            // Up to 500 tries 20 ms apart, about ten seconds, before printing whatever is shown.
            if (pages.text.isNotEmpty()) break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("Pages: ${pages.text}")
        println("Published: ${home.findViewById<TextView>(R.id.txtPubDateKs).text}")
        println("Mode: ${home.findViewById<TextView>(R.id.txtMode).text}")
    }
}
