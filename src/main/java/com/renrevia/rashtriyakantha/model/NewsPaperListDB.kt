/*
 * Room table news_pages keeps one page URL per row, keyed by paperName, PaperDate and Pageno
 * together.
 */
package com.renrevia.rashtriyakantha.model

import androidx.room.Entity

@Entity(tableName = "news_pages", primaryKeys = ["paperName", "PaperDate", "Pageno"])
data class NewsPaperListDB (

    val Pageno : Int,
    val url : String,
    val paperName: String,
    val PaperDate : String
)
