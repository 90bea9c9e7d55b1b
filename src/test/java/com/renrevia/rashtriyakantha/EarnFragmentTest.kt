/*
 * Robolectric tests of the earn screen: a Firestore user is usually seeded with 10 current and 20
 * total points, the home activity opens on the earn tab, and the tests check the point texts, the
 * rewarded video's coins and dialog, and that the screen stops listening to the user's document
 * once it is left.
 */
package com.renrevia.rashtriyakantha

import android.widget.TextView
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.firestore.FirebaseFirestore
import com.renrevia.rashtriyakantha.TestHost.dialogTexts
import com.renrevia.rashtriyakantha.TestHost.idle
import com.renrevia.rashtriyakantha.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EarnFragmentTest {

    private fun user(uid: String) = FirebaseFirestore.getInstance().collection("Users").document(uid)

    private fun earn(uid: String?, record: Boolean = true): HomeActivity {
        // Seeding comes before the activity starts so the screen's first read finds the record;
        // record = false leaves the document absent.
        if (record) uid?.let { user(it).set(mapOf("currentPoint" to "10", "totalPoint" to "20")) }
        val home = TestHost.home(uid).get()
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.earnFragment2
        idle()
        return home
    }

    private fun view(home: HomeActivity, id: Int) = home.findViewById<TextView>(id)

    @Test
    fun signedOutGoesToAccount() {
        val home = earn(null)
        assertEquals(R.id.accountFragment2, home.findNavController(R.id.homeNavFragment).currentDestination!!.id)
    }

    @Test
    fun rewardedVideoAddsCoins() {
        val home = earn("earn-1")
        assertEquals(listOf("10", "20", "Earn More Coins"),
            listOf(R.id.txtReward, R.id.textView18, R.id.btnAds).map { view(home, it).text.toString() })

        view(home, R.id.btnAds).performClick()
        idle()
        val data = user("earn-1").get().result!!.data!!
        // The reward is random, so it is recovered from the new current points: 23 stored means 13
        // won, which must lie from 5 to 15.
        val won = data["currentPoint"].toString().toLong() - 10
        assertTrue("won $won", won in 5..15)
        // Both counts grow by the same amount: with 13 won, current becomes 23 and total 33.
        assertEquals("${20 + won}", data["totalPoint"])
        assertEquals(listOf("${10 + won}", "${20 + won}"),
            listOf(R.id.txtReward, R.id.textView18).map { view(home, it).text.toString() })
        assertTrue("Congratulation!!" in dialogTexts())
        assertTrue(dialogTexts().any { it.startsWith("You have got $won Coins.") })
    }

    @Test
    fun userWithoutRecordSeesCoinsOnceItIsWritten() {
        val home = earn("earn-3", record = false)
        // Written after the screen opened, so the texts can change only if the screen listens to
        // the document.
        user("earn-3").set(mapOf("currentPoint" to "7", "totalPoint" to "8"))
        idle()
        assertEquals(listOf("7", "8"), listOf(R.id.txtReward, R.id.textView18).map { view(home, it).text.toString() })
    }

    @Test
    fun notLoadedToastAndListenerRemovedOnDetach() {
        val home = earn("earn-2")
        val button = view(home, R.id.btnAds)
        button.performClick()
        // The next video loads on the next turn of the main thread.
        button.performClick()
        // The second tap finds no loaded video and gets the waiting toast.
        assertEquals("Please Wait. Rewards not yet loaded.", ShadowToast.getTextOfLatestToast())
        idle()

        val reward = view(home, R.id.txtReward)
        val shown = reward.text.toString()
        // Popping the back stack leaves the earn destination; the later write of 999 points must
        // not reach its old view.
        home.findNavController(R.id.homeNavFragment).popBackStack()
        idle()
        user("earn-2").set(mapOf("currentPoint" to "999", "totalPoint" to "999"))
        idle()
        assertEquals(shown, reward.text.toString())
    }
}
