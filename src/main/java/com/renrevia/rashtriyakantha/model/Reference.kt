/*
 * Gathers app-wide constants in a companion object, so they are read as Reference.name without an
 * instance.
 */
package com.renrevia.rashtriyakantha.model

class Reference {
    companion object{
        const val enableAds = false
        /**
         * These three strings are keys for shared preferences, not the stored values themselves.
         */
        const val sharedPref_userEmail = "userEmail"
        const val sharedPref_userExpiredDate = "expiredOn"
        const val sharedPref_userLastPaymentDate = "lastPaymentDate"

        const val paperNameOrginal = "RashtriyaKantha"

        const val bannerAdsID = "ca-app-pub-0000000000000000/0000000000"
        const val interstitialAdID = "ca-app-pub-3940256099942544/1033173712"
        const val rewardedAdID = "ca-app-pub-3940256099942544/5224354917"
    }
}
