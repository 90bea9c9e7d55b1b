/*
 * On ad close, requests a new ad for the fragment's interstitial, then calls its
 * redirectToNewsPagerPage.
 */
package com.renrevia.rashtriyakantha.home

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest

class AdCloseListener(private val fragment: HomeFragment) : AdListener() {

    override fun onAdClosed() {
        fragment.mInterstitialAd.loadAd(AdRequest.Builder().build())
        fragment.redirectToNewsPagerPage()
    }
}
