/*
 * Fills the home page's page-count and publish-date labels, plus a status image, either from a
 * newspaper list entry or from raw strings. Every view is nullable and is skipped when absent.
 */
package com.renrevia.rashtriyakantha.home

import android.graphics.BitmapFactory
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.renrevia.rashtriyakantha.R
import com.renrevia.rashtriyakantha.model.NewsPaperList

fun bindPaperList(
    fragment: HomeFragment,
    noPage: AppCompatTextView?,
    pubDate: AppCompatTextView?,
    statusImg: AppCompatImageView?,
    listResult: NewsPaperList
) {
    noPage?.text = listResult.TotalPages
    pubDate?.text = listResult.PublishedAt
    // The drawable is decoded into a new bitmap on every call.
    statusImg?.setImageBitmap(BitmapFactory.decodeResource(fragment.resources, R.drawable.green))
}

fun bindNoPaper(
    noPage: AppCompatTextView?,
    pubDate: AppCompatTextView?
) {
    // The status image is left as it was, since this function takes no image view.
    noPage?.text = "0"
    pubDate?.text = "Today's newspaper not yet Published"
}

/**
 * Gives the same result as bindPaperList but takes the two values directly instead of from a
 * NewsPaperList.
 */
fun bindPaper(
    fragment: HomeFragment,
    noPage: AppCompatTextView?,
    pubDate: AppCompatTextView?,
    statusImg: AppCompatImageView?,
    totalPages: String,
    publishedAt: String
) {
    noPage?.text = totalPages
    pubDate?.text = publishedAt
    statusImg?.setImageBitmap(BitmapFactory.decodeResource(fragment.resources, R.drawable.green))
}
