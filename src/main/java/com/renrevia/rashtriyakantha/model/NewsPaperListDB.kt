package com.renrevia.rashtriyakantha.model

/**
 * Equality and hashCode cover all four properties, so two entries match only when page number,
 * url, name and date all match.
 */
data class NewsPaperListDB (

    val Pageno : Int,
    val url : String,
    val paperName: String,
    val PaperDate : String
)
