/*
 * Robolectric test that PageActivity lists only the chosen paper's pages for today, sorted by
 * Pageno, and tints them at night. Rows are seeded out of order, with one old date and one other
 * paper. The activity is then opened twice, with the nightMode extra passed as a string.
 */
package com.renrevia.rashtriyakantha.pages

import android.content.Intent
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView
import android.widget.LinearLayout
import com.renrevia.rashtriyakantha.R
import com.renrevia.rashtriyakantha.TestHost
import com.renrevia.rashtriyakantha.database.NewsDatabase
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PageActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun open(nightMode: String): List<ImageView> {
        val intent = Intent(app, PageActivity::class.java)
            .putExtra("paperName", "RashtriyaKantha").putExtra("nightMode", nightMode)
        val list = Robolectric.buildActivity(PageActivity::class.java, intent).setup().get()
            .findViewById<LinearLayout>(R.id.pagesList)
        // The test waits for a first child rather than trusting setup to have filled the list, and
        // treats every child as an ImageView.
        TestHost.waitFor { list.childCount > 0 }
        return (0 until list.childCount).map { list.getChildAt(it) as ImageView }
    }

    @Test
    fun showsTodaysPagesInOrderInvertedAtNight() {
        // Picasso gets its context from PicassoProvider, which Robolectric does not start by
        // itself.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val db = NewsDatabase.getInstance(app).openHelper.writableDatabase
        db.execSQL("DELETE FROM news_pages")
        val rows = listOf(2 to TestHost.today, 3 to TestHost.today, 1 to TestHost.today, 4 to "01-Jan-2000")
        for ((page, date) in rows) {
            db.execSQL("INSERT INTO news_pages (Pageno, url, paperName, PaperDate) VALUES (?, ?, ?, ?)",
                arrayOf(page, TestHost.server.url("/$page.png").toString(), "RashtriyaKantha", date))
        }
        db.execSQL("INSERT INTO news_pages (Pageno, url, paperName, PaperDate) VALUES (5, 'x', 'Other', ?)", arrayOf(TestHost.today))
        val day = open("false")
        // Page 4 (old date) and page 5 (other paper) are left out, and pages 2, 3 and 1 come back
        // sorted.
        assertEquals(listOf("Page 1", "Page 2", "Page 3"), day.map { it.contentDescription.toString() })
        assertTrue(day.all { it.colorFilter == null })
        assertTrue(open("true").all { it.colorFilter is ColorMatrixColorFilter })
    }
}
