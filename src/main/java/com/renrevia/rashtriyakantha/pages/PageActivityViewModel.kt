/*
 * Exposes a live list of one paper's stored pages for the date on which the view model was built.
 */
package com.renrevia.rashtriyakantha.pages

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.renrevia.rashtriyakantha.database.NewsDatabase
import com.renrevia.rashtriyakantha.model.NewsPaperListDB
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Today's stored pages of one paper, in page order.
 */
class PageActivityViewModel(application: Application, paperName: String) : AndroidViewModel(application) {

    /**
     * The date text is made once, at construction, so a screen kept open past midnight still
     * queries the earlier day.
     */
    val pages: LiveData<List<NewsPaperListDB>> = NewsDatabase.getInstance(application).newsDao
        .getPages(paperName, SimpleDateFormat("dd-MMM-yyyy").format(Date()))
}
