/*
 * Robolectric tests of the home activity's shell: the user's name and e-mail in its views, the
 * bottom navigation driving the nav controller, and the exit question that back raises only while
 * the home destination is shown.
 */
package com.renrevia.rashtriyakantha.home

import android.widget.TextView
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.karumi.dexter.DexterActivity
import com.renrevia.rashtriyakantha.R
import com.renrevia.rashtriyakantha.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Test
    fun showsTheUserAndWiresTheBottomNavigation() {
        val home = TestHost.home("home-shell").get()
        assertNotNull(home.supportActionBar)
        assertEquals("Asha Rao", home.findViewById<TextView>(R.id.txtNameNew).text)
        assertEquals("home-shell@mail.example", home.findViewById<TextView>(R.id.txtEmailNew).text)
        // The permission request started at launch must be among the started activities; looking
        // it up also consumes it.
        TestHost.started(home, DexterActivity::class.java)
        val nav = home.findNavController(R.id.homeNavFragment)
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.accountFragment2
        // Selecting the tab only navigates once the looper is drained.
        TestHost.idle()
        assertEquals(R.id.accountFragment2, nav.currentDestination!!.id)
    }

    @Test
    fun backOnHomeAsksBeforeExit() {
        val home = TestHost.home().get()
        home.onBackPressed()
        assertTrue(TestHost.dialogTexts().contains("Do you really want to exit this App?"))
        TestHost.click("No")
        assertFalse(home.isFinishing)
        home.onBackPressed()
        TestHost.click("Yes")
        assertTrue(home.isFinishing)
    }

    @Test
    fun backHandlerIsRemovedWhileHomeIsHidden() {
        val home = TestHost.home().get()
        val nav = home.findNavController(R.id.homeNavFragment)
        // Navigating directly to account leaves home beneath it, so the first back returns there
        // instead of asking to exit.
        nav.navigate(R.id.accountFragment2)
        TestHost.idle()
        home.onBackPressed()
        TestHost.idle()
        // No dialog was ever created, so the home back handler was not active while account was
        // shown.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(R.id.homeFragment, nav.currentDestination!!.id)
        home.onBackPressed()
        // Back on home raises the question again, so the handler returns when home is shown again.
        assertTrue(TestHost.dialogTexts().contains("Do you really want to exit this App?"))
        assertFalse(home.isFinishing)
    }
}
