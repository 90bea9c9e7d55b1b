/*
 * Builds PageActivityViewModel for ViewModelProvider from the stored Application and paper name.
 */
package com.renrevia.rashtriyakantha.pages

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Creates [PageActivityViewModel] instances with the given application and paper name.
 */
class PageActivityViewModelFactory(
    private val application: Application,
    private val paperName : String) : ViewModelProvider.Factory {
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a requested supertype of PageActivityViewModel, and the
        // cast still holds for it.
        if (modelClass.isAssignableFrom(PageActivityViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PageActivityViewModel(application, paperName) as T
        }
        // Any other requested class fails here rather than returning a wrong type.
        throw IllegalArgumentException("Unknown ViewModel class")
    }

}
