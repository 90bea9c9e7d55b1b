/*
 * Room access to stored newspaper pages: inserts one page, clears the whole table, and watches one
 * paper's pages for a given date in page order.
 */
package com.renrevia.rashtriyakantha.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.renrevia.rashtriyakantha.model.NewsPaperListDB

@Dao
interface NewsDao {
    /**
     * A page already stored for the same paper, date and page number is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(page: NewsPaperListDB)

    @Query("DELETE FROM news_pages")
    fun deleteAll()

    /**
     * Returning LiveData makes Room rerun the query and notify observers whenever news_pages
     * changes.
     */
    @Query("SELECT * FROM news_pages WHERE paperName = :paperName AND PaperDate = :paperDate ORDER BY Pageno")
    fun getPages(paperName: String, paperDate: String): LiveData<List<NewsPaperListDB>>
}
