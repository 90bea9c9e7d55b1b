/*
 * Room database holding the news_pages table, reached through one lazily built instance that every
 * caller in the process shares.
 */
package com.renrevia.rashtriyakantha.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.renrevia.rashtriyakantha.model.NewsPaperListDB

@Database(entities = [NewsPaperListDB::class], version = 1, exportSchema = false)
abstract class NewsDatabase : RoomDatabase() {

    abstract val newsDao: NewsDao

    companion object {
        @Volatile
        private var INSTANCE: NewsDatabase? = null

        /**
         * One database for the whole process, opened on first use.
         */
        fun getInstance(context: Context): NewsDatabase = INSTANCE ?: synchronized(this) {
            // Checked again under the lock so two threads that both saw null build only one
            // database; the application context keeps the singleton from holding an activity.
            INSTANCE ?: Room.databaseBuilder(
                context.applicationContext, NewsDatabase::class.java, "news_database"
            ).build().also { INSTANCE = it }
        }
    }
}
