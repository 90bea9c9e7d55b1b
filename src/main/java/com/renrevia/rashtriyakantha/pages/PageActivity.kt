/*
 * Shows one paper's stored pages as images: it reads the paper name and mode from its intent, gets
 * a view model that watches the database, and rebuilds the image views whenever the stored pages
 * change, each loaded by Picasso from the page's url.
 */
package com.renrevia.rashtriyakantha.pages

import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.renrevia.rashtriyakantha.R
import com.squareup.picasso.Picasso

/**
 * Shows the pages of the paper named by the "paperName" extra, inverted when "nightMode" is "true".
 */
class PageActivity : AppCompatActivity() {

    // Turns the page's black print on white into white print on black.
    private val invert = floatArrayOf(
        -1f, 0f, 0f, 0f, 255f,
        0f, -1f, 0f, 0f, 255f,
        0f, 0f, -1f, 0f, 255f,
        0f, 0f, 0f, 1f, 0f
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_page)
        // The extra is required: when it is missing, the !! throws and the activity fails to
        // start.
        val paperName = intent.getStringExtra("paperName")!!
        // Only the exact text "true" turns night mode on; a missing extra or any other value gives
        // day mode.
        val nightMode = intent.getStringExtra("nightMode") == "true"
        val viewModel = ViewModelProvider(this, PageActivityViewModelFactory(application, paperName))
            .get(PageActivityViewModel::class.java)
        val pagesList = findViewById<LinearLayout>(R.id.pagesList)
        viewModel.pages.observe(this, Observer { pages ->
            pagesList.removeAllViews()
            // The list was just emptied, so each change redraws every page rather than adding to
            // the old ones.
            for (page in pages) {
                val pageView = ImageView(this)
                pageView.adjustViewBounds = true
                pageView.contentDescription = "Page ${page.Pageno}"
                // Each color channel becomes 255 minus itself while alpha is kept, so a channel of
                // 30 shows as 225.
                if (nightMode) pageView.colorFilter = ColorMatrixColorFilter(invert)
                pagesList.addView(pageView)
                Picasso.get().load(page.url).into(pageView)
            }
        })
    }
}
