package com.renrevia.rashtriyakantha.network

/**
 * A public Api object that exposes the lazy-initialized Retrofit service
 */
object NewsApi {
    /**
     * Built on first access. Kotlin's default lazy is synchronized, so one instance is shared
     * across threads.
     */
    val retrofitService : NewsApiService by lazy {
        retrofit.create(NewsApiService::class.java)
    }

}
