package com.renrevia.rashtriyakantha

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.renrevia.rashtriyakantha.home.HomeActivity
import com.squareup.picasso.PicassoProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

/**
 * The host's parts that the tests play: the news server, the account picker, and waiting for the
 * app's background work.
 */
object TestHost {
    val today: String = SimpleDateFormat("dd-MMM-yyyy").format(Date())

    /** The JSON the news server answers with; null answers 404. */
    @Volatile
    var paper: String? = null

    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                paper?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(404)
        }
        start()
        System.setProperty("news.api.url", url("/").toString())
    }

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
        paper = paperJson
        signIn(uid)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        RuntimeEnvironment.getApplication().getSharedPreferences("RashtriyaKantha", 0).edit().clear().commit()
        return Robolectric.buildActivity(HomeActivity::class.java).setup()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(condition: () -> Boolean) {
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

    fun dialogTexts(): List<String> = texts(latestDialog().window!!.decorView)

    fun click(text: String, view: View = latestDialog().window!!.decorView) {
        find(view, text)!!.performClick()
        idle()
    }

    private fun find(view: View, text: String): Button? = when {
        view is Button && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
