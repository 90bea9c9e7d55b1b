package com.renrevia.rashtriyakantha.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Use the Retrofit builder to build a retrofit object using a Gson converter and a coroutine
 * call adapter.
 */
// The system property news.api.url points the app at another server, such as the stand-in (README).
private val BASE_URL = System.getProperty("news.api.url", "https://newsapi.example")

/**
 * The Gson converter turns response bodies into model classes. The coroutine adapter lets service
 * methods return Deferred.
 */
internal val retrofit = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .baseUrl(BASE_URL)
        .build()
