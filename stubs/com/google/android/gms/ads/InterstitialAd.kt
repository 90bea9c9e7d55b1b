// Stand-in for the Mobile Ads SDK's interstitial ad (not served here): no ad ever arrives.
package com.google.android.gms.ads

import android.content.Context

/**
 * Only loadAd exists here; the SDK's InterstitialAd also has setAdUnitId, setAdListener and show.
 */
class InterstitialAd(context: Context) {

    fun loadAd(request: AdRequest) {
    }
}
