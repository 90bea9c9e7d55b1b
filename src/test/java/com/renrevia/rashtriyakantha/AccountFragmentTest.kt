/*
 * Robolectric tests of the account screen inside the home activity: each test opens the account
 * tab through the bottom navigation, taps the login button and answers the sign-in screen's
 * request with a result. They check the screen's texts and visibility, the user document in
 * Firestore, the e-mail kept in shared preferences, and which cancellation errors reach the
 * window.
 */
package com.renrevia.rashtriyakantha

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.FirebaseUiException
import com.firebase.ui.auth.IdpResponse
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.iid.FirebaseInstanceId
import com.renrevia.rashtriyakantha.TestHost.idle
import com.renrevia.rashtriyakantha.TestHost.texts
import com.renrevia.rashtriyakantha.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest {

    /**
     * Setting the selected tab only queues the navigation; draining the main looper shows the new
     * fragment before anything is asserted.
     */
    private fun open(home: HomeActivity, item: Int) {
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = item
        idle()
    }

    /**
     * Starts the home activity signed in as uid, or signed out for null, and moves to the account
     * tab.
     */
    private fun account(uid: String?) = TestHost.home(uid).get().also { open(it, R.id.accountFragment2) }

    private fun text(home: HomeActivity, id: Int) = home.findViewById<TextView>(id).text.toString()

    private fun user(uid: String) = FirebaseFirestore.getInstance().collection("Users").document(uid).get().result!!.data

    /** Taps the login button and lets the account picker answer. */
    private fun answer(home: HomeActivity, resultCode: Int, data: () -> Intent?) {
        home.findViewById<View>(R.id.appCompatButton).performClick()
        // The tap must have started the sign-in screen for a result; answering that same intent
        // lets Robolectric route the result to its request code.
        val started = shadowOf(home).nextStartedActivityForResult
        assertEquals(AuthUI.SIGN_IN_ACTION, started.intent.action)
        // data() is called only now, so the user signs in after the tap while the screen still
        // started signed out.
        shadowOf(home).receiveResult(started.intent, resultCode, data())
        idle()
    }

    private fun signIn(uid: String) = AuthUI.getInstance().signIn(FirebaseUser(uid, "Ravi Kumar", "$uid@mail.example", null))

    @Test
    fun signsInFromTheAccountScreen() {
        val home = account(null)
        assertEquals("Please Login to your account", text(home, R.id.txtName))
        assertEquals(View.GONE, home.findViewById<View>(R.id.linerlayoutNew).visibility)
        val button = home.findViewById<View>(R.id.appCompatButton)
        assertEquals(View.VISIBLE, button.visibility)

        answer(home, Activity.RESULT_OK) { signIn("acc-1") }
        val email = "acc-1@mail.example"
        assertEquals(listOf("Ravi Kumar", email, "Ravi Kumar", email),
            listOf(R.id.txtName, R.id.txtEmail, R.id.left_account, R.id.left_account_two).map { text(home, it) })
        // A new user gets both points as the string "0" and the messaging token of this install.
        val token = FirebaseInstanceId.getInstance().instanceId.result!!.token
        assertEquals(mapOf("currentPoint" to "0", "totalPoint" to "0", "displayName" to "Ravi Kumar",
            "emailId" to email, "fcmId" to token), user("acc-1"))
        assertEquals(email, home.getSharedPreferences("RashtriyaKantha", 0).getString("userEmail", null))
        assertEquals(View.INVISIBLE, button.visibility)
        assertTrue("Login in Successful." in texts(home.window.decorView))

        // Signed in, the Account screen shows the user at once.
        open(home, R.id.homeFragment)
        // Coming back builds a fresh account view, so these checks cover the signed-in state at
        // creation rather than the sign-in result handler.
        open(home, R.id.accountFragment2)
        assertEquals(listOf("Ravi Kumar", email), listOf(R.id.txtName, R.id.txtEmail).map { text(home, it) })
        assertEquals(View.INVISIBLE, home.findViewById<View>(R.id.appCompatButton).visibility)
    }

    @Test
    fun existingUserOnlyGetsFcmIdMerged() {
        // The record exists before sign-in, so only fcmId is merged in: the stored 40 and 90
        // survive and no name or e-mail is added.
        FirebaseFirestore.getInstance().collection("Users").document("acc-2").set(mapOf("currentPoint" to "40", "totalPoint" to "90"))
        val home = account(null)
        answer(home, Activity.RESULT_OK) { signIn("acc-2") }
        val token = FirebaseInstanceId.getInstance().instanceId.result!!.token
        assertEquals(mapOf("currentPoint" to "40", "totalPoint" to "90", "fcmId" to token), user("acc-2"))
    }

    @Test
    fun cancelShowsOnlyNetworkAndUnknownErrors() {
        val home = account(null)
        // Keeps only the two error texts, so other texts in the window cannot change the
        // comparison.
        val shown = { texts(home.window.decorView).filter { it == "No network" || it == "Unknown error" } }
        // A cancel with no data means the user backed out: neither error text appears and the
        // dialog is closed.
        answer(home, Activity.RESULT_CANCELED) { null }
        assertEquals(emptyList<String>(), shown())
        assertFalse(TestHost.latestDialog().isShowing)
        answer(home, Activity.RESULT_CANCELED) { IdpResponse(FirebaseUiException(ErrorCodes.NO_NETWORK)).toIntent() }
        assertEquals(listOf("No network"), shown())
        answer(home, Activity.RESULT_CANCELED) { IdpResponse(FirebaseUiException(ErrorCodes.UNKNOWN_ERROR)).toIntent() }
        // The earlier no-network text may still be shown, so this only checks that the unknown
        // error appears as well.
        assertTrue("Unknown error" in shown())
        assertEquals("Please Login to your account", text(home, R.id.txtName))
    }
}
