/*
 * Declares the one Retrofit endpoint that fetches a paper's page list for a date as a coroutine
 * Deferred.
 */
package com.renrevia.rashtriyakantha.network

import com.renrevia.rashtriyakantha.model.NewsPaperList
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * A public interface that exposes the [getNewsPaperAsync] method
 */
interface NewsApiService {
    /**
     * The leading slash resolves against the base URL's host, so any path in the base URL is
     * dropped; both arguments go in the query string.
     */
    @GET("/")
    fun getNewsPaperAsync( @Query("PaperName") paperName : String,
                           @Query("DateIn") dateIn : String): Deferred<NewsPaperList>
}
