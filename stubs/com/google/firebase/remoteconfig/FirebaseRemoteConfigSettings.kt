// Stand-in for Firebase Remote Config's settings (not served here).
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(
    internal val isDeveloperModeEnabled: Boolean,
    internal val minimumFetchIntervalInSeconds: Long
) {
    class Builder {
        private var developerModeEnabled = false
        private var minimumFetchIntervalInSeconds = 43200L

        fun setDeveloperModeEnabled(enabled: Boolean): Builder {
            developerModeEnabled = enabled
            return this
        }

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder {
            minimumFetchIntervalInSeconds = seconds
            return this
        }

        fun build(): FirebaseRemoteConfigSettings =
            FirebaseRemoteConfigSettings(developerModeEnabled, minimumFetchIntervalInSeconds)
    }
}
