/*
 * Robolectric tests of the home fragment: the day's paper status fetched from the server and kept
 * in shared preferences, opening the page screen in day or night mode, the login prompt for
 * signed-out taps, sharing through the storage permission flow, the feedback dialogs and mail, the
 * naming of Android releases, and the Reset App menu, which clears the database, cache, sign-in
 * and stored day.
 */
package com.renrevia.rashtriyakantha.home

import android.Manifest
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.MailTo
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.navigation.findNavController
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.karumi.dexter.DexterActivity
import com.renrevia.rashtriyakantha.R
import com.renrevia.rashtriyakantha.TestHost
import com.renrevia.rashtriyakantha.database.NewsDatabase
import com.renrevia.rashtriyakantha.pages.PageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProgressDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Test
    fun showsTodaysPaperStatusAndKeepsItForTheDay() {
        val home = TestHost.home(paperJson = TestHost.paperOf("a.png", "b.png", "c.png")).get()
        val prefs = home.getSharedPreferences("RashtriyaKantha", 0)
        // The fetch runs off the main thread, so the test waits until today's date has been stored
        // before checking anything.
        TestHost.waitFor { prefs.getString("Today", null) == TestHost.today }
        // The request names the paper and today's date as query parameters on the server's root
        // path.
        assertEquals("/?PaperName=RashtriyaKantha&DateIn=${TestHost.today}", TestHost.lastRequest)
        // The page count is the JSON's TotalPages string: three page names give "3".
        assertEquals("3", home.findViewById<TextView>(R.id.txtPageNoKs).text)
        assertEquals("15/12/2026", home.findViewById<TextView>(R.id.txtPubDateKs).text)
        val status = home.findViewById<ImageView>(R.id.imageks).drawable as BitmapDrawable
        val green = BitmapFactory.decodeResource(home.resources, R.drawable.green)
        // One pixel is compared with the decoded green drawable's, because the view holds a
        // different bitmap object.
        assertEquals(green.getPixel(24, 24), status.bitmap.getPixel(24, 24))
        assertEquals("3", prefs.getString("TotalPages", null))
        assertEquals("15/12/2026", prefs.getString("PublishedAt", null))
    }

    @Test
    fun signedInTapsOpenThePaperInTheChosenMode() {
        val home = TestHost.home("reader").get()
        val image = home.findViewById<ImageView>(R.id.btnNewsPaperImage)
        image.performClick()
        assertNotNull(image.colorFilter)
        // started skips the permission request queued at launch and returns the page screen's
        // intent.
        var pages = TestHost.started(home, PageActivity::class.java)
        assertEquals("RashtriyaKantha", pages.getStringExtra("paperName"))
        assertEquals("false", pages.getStringExtra("nightMode"))
        // Turning the switch on opens a dialog, which is dismissed before the next tap.
        home.findViewById<Switch>(R.id.myswitch).isChecked = true
        TestHost.click("Wow! That's Cool")
        // The other button opens the same page screen, now with night mode passed as the text
        // "true".
        home.findViewById<View>(R.id.btnNextPageCall).performClick()
        pages = TestHost.started(home, PageActivity::class.java)
        assertEquals("true", pages.getStringExtra("nightMode"))
    }

    @Test
    fun signedOutTapsAskToLogin() {
        val home = TestHost.home().get()
        val nav = home.findNavController(R.id.homeNavFragment)
        home.findViewById<View>(R.id.btnNextPageCall).performClick()
        assertTrue(TestHost.dialogTexts().contains("Please Login"))
        // No only closes the prompt; navigation stays on home.
        TestHost.click("No")
        assertFalse(TestHost.latestDialog().isShowing)
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
        home.findViewById<View>(R.id.btnNewsPaperImage).performClick()
        assertTrue(TestHost.dialogTexts().contains("Please Login"))
        // Yes moves to the account destination, where signing in happens.
        TestHost.click("Yes")
        assertEquals(R.id.accountFragment2, nav.currentDestination!!.id)
    }

    @Test
    fun daySwitchTogglesNightMode() {
        val home = TestHost.home().get()
        val mode = home.findViewById<TextView>(R.id.txtMode)
        // The mode text and the dialog both change in the same step, without draining the looper.
        home.findViewById<Switch>(R.id.myswitch).isChecked = true
        assertTrue(TestHost.dialogTexts().contains("Night Mode is Activated"))
        assertEquals("Night Mode", mode.text)
        TestHost.click("Wow! That's Cool")
        assertFalse(TestHost.latestDialog().isShowing)
        home.findViewById<Switch>(R.id.myswitch).isChecked = false
        assertEquals("Day Mode", mode.text)
    }

    @Test
    fun shareAsksForStorageThenSendsTheAppLink() {
        val home = TestHost.home().get()
        // The host answers the storage request that Home made when it opened: denied.
        val asking = Robolectric.buildActivity(DexterActivity::class.java, TestHost.started(home, DexterActivity::class.java)).setup().get()
        val asked = shadowOf(asking).lastRequestedPermission
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        TestHost.idle()
        // Without the permission the first share only starts another permission request, found
        // among the started activities.
        home.findViewById<View>(R.id.btnShare).performClick()
        TestHost.started(home, DexterActivity::class.java)
        // Registered only now, so the image that the next share saves goes to TestHost's single
        // media file.
        Robolectric.setupContentProvider(TestHost.MediaProvider::class.java, MediaStore.AUTHORITY)
        // With the permission granted on the application, the second tap goes straight to the
        // chooser.
        shadowOf(home.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        home.findViewById<View>(R.id.btnShare).performClick()
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The send intent itself is wrapped in the chooser's extra.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("SampleTimes - Official Android App", send.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!
            .endsWith("https://play.google.com/store/apps/details?id=com.renrevia.rashtriyakantha"))
        assertEquals("image/*", send.type)
        assertNotNull(send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun enjoyingTheAppLeadsToTheStoreReview() {
        val home = TestHost.home().get()
        home.findViewById<View>(R.id.btnFeedback).performClick()
        assertTrue(TestHost.dialogTexts().contains("Enjoying the App?"))
        // Two dialogs follow each other: Yes! leads to the rating prompt, and Sure Thing! opens
        // the store and closes it.
        TestHost.click("Yes!")
        assertTrue(TestHost.dialogTexts().contains("Awesome! We’d love a Play Store review and 5 Start Rating..."))
        TestHost.click("Sure Thing!")
        val store = shadowOf(home).nextStartedActivity
        assertEquals(Uri.parse("market://details?id=com.renrevia.rashtriyakantha"), store.data)
        assertFalse(TestHost.latestDialog().isShowing)
    }

    @Test
    fun notEnjoyingTheAppMailsFeedbackWithDeviceDetails() {
        val home = TestHost.home().get()
        home.findViewById<View>(R.id.btnFeedback).performClick()
        TestHost.click("Not Really")
        assertTrue(TestHost.dialogTexts().contains("So Sorry, Would you like to send feedback?"))
        TestHost.click("Yes Please!")
        // The mail intent is started through the application context, so it is read from the
        // application's shadow rather than the activity's.
        val mail = MailTo.parse(shadowOf(home.application).nextStartedActivity.data!!.toString())
        assertEquals("feedback@mail.example", mail.to)
        assertEquals("support@mail.example", mail.cc)
        assertEquals("New Feedback for RashtriyaKantha Official App", mail.subject)
        val lines = mail.body.lines()
        // The body starts with the time stamp as day-month-year and 12-hour time with AM or PM.
        assertTrue(lines[0].matches(Regex("Time Stamp: \\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M")))
        assertEquals("App Version: 1.0 (1)", lines[1])
        assertTrue(lines[2].startsWith("First Install Time: ") && lines[3].startsWith("Last Update Time: "))
        // Robolectric runs at API level 35 here, whose release the app does not name, so the label
        // falls back to unsupported.
        assertEquals("Android Version: Unsupported v15.0, API Level: 35", lines[4])
        assertEquals("Device Manufacturer: ${Build.MANUFACTURER}", lines[5])
        assertEquals("Device Model: ${Build.MODEL}", lines[6])
        // Width and height joined by a capital X, such as 320X470.
        assertTrue(lines[7].matches(Regex("Display Resolution: \\d+X\\d+")))
        assertEquals("---------------------", lines[8])
    }

    @Test
    fun currentVersionNamesTheRelease() {
        // The release is padded to major.minor, so "9" gives v9.0 and "4.2.2" gives v4.2; 14 and
        // 15 are both unsupported.
        val names = mapOf("4.2.2" to "Jelly Bean v4.2", "4.4" to "Kit Kat v4.4", "9" to "Pie v9.0", "10" to "Q v10.0",
            "12.1" to "S v12.1", "14" to "Unsupported v14.0")
        for ((release, name) in names) {
            // Only RELEASE is replaced through reflection; SDK_INT stays 35, so only the name part
            // varies.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "RELEASE", release)
            // The fragment is never attached, so currentVersion needs no activity or context.
            assertEquals("$name, API Level: 35", HomeFragment().currentVersion())
        }
    }

    /** Stores a page and a cached file, picks Reset App on the screen shown, and waits for its toast. */
    private fun reset(home: HomeActivity): File {
        // Inserted through the raw database so a page exists without any fetch; the values must
        // follow the table's column order.
        val db = NewsDatabase.getInstance(home).openHelper.writableDatabase
        db.execSQL("INSERT OR REPLACE INTO news_pages VALUES (9, 'u', 'RashtriyaKantha', ?)", arrayOf(TestHost.today))
        val cached = File(home.cacheDir, "page.png").apply { writeText("x") }
        shadowOf(home).clickMenuItem(R.id.action_reset)
        // A progress dialog is up as soon as reset starts, before its background work ends.
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing)
        TestHost.waitFor { ShadowToast.getTextOfLatestToast() == "Your APP has been reset successfully!" }
        assertNull(FirebaseAuth.getInstance().currentUser)
        return cached
    }

    /** Today's stored pages, in page order. */
    private fun storedPages(home: HomeActivity): List<String> =
        NewsDatabase.getInstance(home).openHelper.writableDatabase
            .query("SELECT url FROM news_pages ORDER BY Pageno").use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
            }

    /** Opens Home and waits until today's paper is stored and cached for the day. */
    private fun homeWithTodaysPaper(paperJson: String): HomeActivity {
        val home = TestHost.home("resetter", paperJson).get()
        TestHost.waitFor { home.getSharedPreferences("RashtriyaKantha", 0).getString("Today", null) == TestHost.today }
        return home
    }

    @Test
    fun resetOnHomeClearsEverythingThenFetchesThePaperAgain() {
        val home = homeWithTodaysPaper(TestHost.paperOf("a.png"))
        val pageCount = home.findViewById<TextView>(R.id.txtPageNoKs)
        // Cleared by hand so the wait below passes only when the fetch after reset writes the new
        // count.
        pageCount.text = ""
        // The server's next answer differs, so stored pages can be traced to that fetch.
        TestHost.paper = TestHost.paperOf("x.png", "y.png")
        assertFalse(reset(home).exists())
        TestHost.waitFor { pageCount.text == "2" }
        // Only the new pages remain, in page order, so the earlier page was deleted before they
        // were stored.
        assertEquals(listOf("x.png", "y.png"), storedPages(home))
    }

    @Test
    fun resetOnEarnAndAccountClearsEverything() {
        for (screen in listOf(R.id.earnFragment2, R.id.accountFragment2)) {
            // Seeded every round so the earn screen finds a user record to show.
            FirebaseFirestore.getInstance().collection("Users").document("resetter")
                .set(mapOf("currentPoint" to "0", "totalPoint" to "0"))
            val home = homeWithTodaysPaper(TestHost.paperOf("p1.png"))
            home.findNavController(R.id.homeNavFragment).navigate(screen)
            TestHost.idle()
            // Earlier toasts are cleared so the wait inside reset matches only this round's toast.
            ShadowToast.reset()
            assertFalse(reset(home).exists())
            // Unlike reset on home, no fetch follows here, so the table stays empty and the stored
            // day stays removed.
            assertEquals(emptyList<String>(), storedPages(home))
            assertNull(home.getSharedPreferences("RashtriyaKantha", 0).getString("Today", null))
        }
    }
}
