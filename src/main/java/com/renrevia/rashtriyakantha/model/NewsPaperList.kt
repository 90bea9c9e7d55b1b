/*
 * Holds the response of getNewsPaperAsync; Pages may be absent, so it defaults to null.
 */
package com.renrevia.rashtriyakantha.model

import java.util.ArrayList

data class NewsPaperList (

	val FileType : String,
	val Pages : ArrayList<String>? = null,
	val PublishedAt : String,
	val PaperDate : String,
	val TotalPages : String
)
