// Stand-in for Firebase Remote Config (not served here): there is no server, so nothing is ever fetched.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {
    // The activated values; with no server to fetch from it stays empty.
    private val values = HashMap<String, String>()

    fun setConfigSettings(settings: FirebaseRemoteConfigSettings) {}

    /**
     * Completes at once with false, while Firebase's version fetches over the network first.
     */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun activateFetched(): Boolean = false

    fun getString(key: String): String = values[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
