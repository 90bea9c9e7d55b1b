/*
 * Robolectric tests of the home screen's daily paper load, judged by the txtPageNoKs and
 * txtPubDateKs texts, the shared preferences and today's news_pages rows. The preferences Today,
 * TotalPages and PublishedAt act as a same-day cache, and Today stays unset when no pages arrive.
 */
package com.renrevia.rashtriyakantha.home

import android.widget.TextView
import com.renrevia.rashtriyakantha.R
import com.renrevia.rashtriyakantha.TestHost
import com.renrevia.rashtriyakantha.database.NewsDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PaperListLoaderTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("RashtriyaKantha", 0)
    private val db = NewsDatabase.getInstance(RuntimeEnvironment.getApplication()).openHelper.writableDatabase

    /**
     * Returns today's rows as "Pageno url" in page order; the sequence ends when the cursor runs
     * out.
     */
    private fun rows(): List<String> =
        db.query("SELECT Pageno, url FROM news_pages WHERE PaperDate = ? ORDER BY Pageno", arrayOf(TestHost.today)).use { c ->
            generateSequence { if (c.moveToNext()) "${c.getInt(0)} ${c.getString(1)}" else null }.toList()
        }

    private fun statusAfterLoad(paperJson: String?): Pair<String, String> {
        val home = TestHost.home(paperJson = paperJson).get()
        val pages = home.findViewById<TextView>(R.id.txtPageNoKs)
        // Only the page count is awaited; the publish date is read at the same moment.
        TestHost.waitFor { pages.text.isNotEmpty() }
        return Pair(pages.text.toString(), home.findViewById<TextView>(R.id.txtPubDateKs).text.toString())
    }

    @Test
    fun sameDayShowsTheCachedStatusWithoutAskingTheServer() {
        prefs.edit().putString("Today", TestHost.today).putString("TotalPages", "7")
            .putString("PublishedAt", "14/12/2026").commit()
        // Cleared first so that only a request made by this load would show up.
        TestHost.lastRequest = null
        assertEquals(Pair("7", "14/12/2026"), statusAfterLoad(TestHost.paperOf("a.png")))
        assertNull(TestHost.lastRequest)
    }

    @Test
    fun serverDownOrNoPagesShowsNoPaperAndKeepsTheDayOpen() {
        val none = Pair("0", "Today's newspaper not yet Published")
        assertEquals(none, statusAfterLoad(null))
        // TotalPages says 2 but no page URLs come, and the screen still shows 0.
        val noPages = """{"FileType":"png","PublishedAt":"x","PaperDate":"${TestHost.today}","TotalPages":"2"}"""
        assertEquals(none, statusAfterLoad(noPages))
        assertNull(prefs.getString("Today", null))
    }

    @Test
    fun storesPagesNumberedInServerOrderAndReplacesThemOnReload() {
        db.execSQL("DELETE FROM news_pages")
        // Pageno follows list position, not file name: 3.png becomes page 1 and 1.png page 2.
        val paper = TestHost.paperOf("http://pages.example/3.png", "http://pages.example/1.png")
        val stored = listOf("1 http://pages.example/3.png", "2 http://pages.example/1.png")
        statusAfterLoad(paper)
        TestHost.waitFor { prefs.getString("Today", null) == TestHost.today }
        assertEquals(stored, rows())
        // Removing Today forces a full reload; getting the same two rows back, not four, shows
        // that the reload replaces them.
        prefs.edit().remove("Today").commit()
        statusAfterLoad(paper)
        TestHost.waitFor { prefs.getString("Today", null) == TestHost.today }
        assertEquals(stored, rows())
    }
}
