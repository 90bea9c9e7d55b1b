// Stand-in for Firebase Remote Config's settings (not served here): with no server to fetch from,
// the settings have nothing to steer, so they are only accepted.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {
    class Builder {
        fun setDeveloperModeEnabled(enabled: Boolean): Builder = this

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder = this

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings()
    }
}
