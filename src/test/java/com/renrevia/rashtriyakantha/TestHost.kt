/*
 * A shared test fixture: a process-wide MockWebServer whose answer tests set through paper,
 * helpers that sign a user in or out and start the home activity, and helpers that drain the main
 * looper, wait for background work, and read or click texts in the latest dialog. The server
 * starts when the object is first used and publishes its address through the news.api.url
 * property.
 */
package com.renrevia.rashtriyakantha

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.karumi.dexter.Dexter
import com.renrevia.rashtriyakantha.home.HomeActivity
import com.squareup.picasso.PicassoProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The host's parts that the tests play: the news server, the account picker, and waiting for the
 * app's background work.
 */
object TestHost {
    /**
     * Same pattern as the page view model's date, so request dates and stored page dates can be
     * compared with it.
     */
    val today: String = SimpleDateFormat("dd-MMM-yyyy").format(Date())

    /** The JSON the news server answers with; null answers 404. */
    @Volatile
    var paper: String? = null

    /** The path and query of the news server's latest request. */
    @Volatile
    var lastRequest: String? = null

    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Recorded before answering, so a test sees the request path even when it was
                // answered with 404.
                lastRequest = request.path
                return paper?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
            }
        }
        start()
        System.setProperty("news.api.url", url("/").toString())
    }

    /**
     * Builds the server's JSON for the given page names; TotalPages is their count as a string, so
     * three names give "3".
     */
    fun paperOf(vararg pages: String, publishedAt: String = "15/12/2026") =
        """{"FileType":"png","Pages":[${pages.joinToString(",") { "\"$it\"" }}],""" +
            """"PublishedAt":"$publishedAt","PaperDate":"$today","TotalPages":"${pages.size}"}"""

    /** Signs [uid] in through the account picker's hook, or signs out for null. */
    fun signIn(uid: String?) {
        if (uid == null) FirebaseAuth.getInstance().currentUser = null
        else AuthUI.getInstance().signIn(FirebaseUser(uid, "Asha Rao", "$uid@mail.example", null))
    }

    fun home(uid: String? = null, paperJson: String? = paperOf("p1.png")): ActivityController<HomeActivity> {
        server
        // Set before the activity starts, because the home screen's first fetch is answered from
        // it.
        paper = paperJson
        signIn(uid)
        // A new process for each start: no permission request left open by an earlier test.
        ReflectionHelpers.setStaticField(Dexter::class.java, "instance", null)
        // Picasso.get() takes its context from this provider, so it is registered again before
        // each activity is built.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        return Robolectric.buildActivity(HomeActivity::class.java).setup()
    }

    /** The next activity that [activity] started of class [type], skipping others. */
    fun started(activity: Activity, type: Class<*>): Intent {
        while (true) {
            // Started intents are consumed in order; the test fails once none is left with the
            // wanted class.
            val intent = shadowOf(activity).nextStartedActivity ?: throw AssertionError("${type.simpleName} not started")
            if (intent.component?.className == type.name) return intent
        }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(condition: () -> Boolean) {
        // Up to ten seconds of 20 ms sleeps, draining the main looper each time so results posted
        // from background threads are delivered.
        val end = System.currentTimeMillis() + 10_000
        idle()
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
            idle()
        }
    }

    fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

    /** Every TextView's text under [view], buttons included. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Reads the newest dialog's window, so an earlier dialog's text is not seen once another has
     * opened.
     */
    fun dialogTexts(): List<String> = texts(latestDialog().window!!.decorView)

    fun click(text: String, view: View = latestDialog().window!!.decorView) {
        // Clicks the first button, depth first, whose text matches exactly; a missing button fails
        // through !!. The looper is then drained so the click's effects are visible.
        find(view, text)!!.performClick()
        idle()
    }

    /** The device's media store, which Robolectric lacks: keeps each inserted image in one file. */
    class MediaProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Every insert answers id 1 and every open hits the same cache file, so a second saved
         * image replaces the first.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, 1)
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.cacheDir, "media.jpg"), ParcelFileDescriptor.parseMode(mode))
        /**
         * Reports one row updated and none deleted, while storing nothing.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri) = "image/jpeg"
    }

    private fun find(view: View, text: String): Button? = when {
        view is Button && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
