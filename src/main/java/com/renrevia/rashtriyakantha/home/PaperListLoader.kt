/*
 * Loads the paper page list for the fragment's currentDate, from shared preferences when "Today"
 * already holds that date, otherwise from the network. A network result has each page inserted
 * into the database, is bound on the main thread, and then its publish date, page count and date
 * are saved, so the next call for that date skips the request. Any exception in that path shows
 * the no-paper state instead.
 */
package com.renrevia.rashtriyakantha.home

import android.content.Context
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renrevia.rashtriyakantha.database.NewsDao
import com.renrevia.rashtriyakantha.database.NewsDatabase
import com.renrevia.rashtriyakantha.model.NewsPaperList
import com.renrevia.rashtriyakantha.model.NewsPaperListDB
import com.renrevia.rashtriyakantha.network.NewsApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PaperListLoader(
    private val fragment: HomeFragment,
    private val context: Context,
    private val noPage: AppCompatTextView,
    private val pubDate: AppCompatTextView,
    private val statusImg: AppCompatImageView
) {

    suspend fun load() {
        val prefs =
            fragment.activity!!.getSharedPreferences("RashtriyaKantha", Context.MODE_PRIVATE)
        // On first run none of the keys exist, so these defaults stand in and the cached branch
        // runs only if currentDate equals the default string.
        val today = prefs.getString("Today", "22-Sep-2009")
        val publishedAt = prefs.getString("PublishedAt", "01/01/2000")
        val totalPages = prefs.getString("TotalPages", "0")
        //check if the date is up to date or not
        if (fragment.currentDate == today) {
            // UI updates switch to Dispatchers.Main, so load can run on a background dispatcher.
            withContext(Dispatchers.Main) {
                bindPaper(fragment, noPage, pubDate, statusImg, totalPages, publishedAt)
            }
            //it's already the most recent version
        } else {
            val newsPaperListDao: NewsDao =
                NewsDatabase.getInstance(context).newsDao
            var newsPages: NewsPaperList? = null
            val deferred =
                NewsApi.retrofitService.getNewsPaperAsync("RashtriyaKantha", fragment.currentDate)
            try {
                newsPages = deferred.await()
                // Page numbers start at 1: a response with three pages gives rows 1, 2 and 3 with
                // the same paper name and date.
                var count = 1
                // Pages!! throws on a missing list, ending in the catch.
                for (page: String in newsPages.Pages!!) {
                    val newsPaperListDB = NewsPaperListDB(
                        count, page, "RashtriyaKantha", fragment.currentDate
                    )
                    newsPaperListDao.insert(newsPaperListDB)
                    ++count
                }
                withContext(Dispatchers.Main) {
                    bindPaperList(fragment, noPage, pubDate, statusImg, newsPages)
                }
                // Preferences are written only after all inserts and the bind succeed, so a
                // failure leaves Today unchanged and the next call fetches again.
                val updated =
                    fragment.activity!!.getSharedPreferences(
                        "RashtriyaKantha",
                        Context.MODE_PRIVATE
                    )
                        .edit()
                updated.putString("PublishedAt", newsPages.PublishedAt)
                updated.putString("TotalPages", newsPages.TotalPages)
                updated.putString("Today", fragment.currentDate)
                updated.apply()
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    bindNoPaper(noPage, pubDate)
                }
            }
        }
    }

}
