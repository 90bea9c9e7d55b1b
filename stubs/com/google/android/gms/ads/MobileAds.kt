// Stand-in for the Google Mobile Ads SDK (ads come only from its servers, not reachable here).
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.reward.RewardedVideoAd

object MobileAds {
    @JvmStatic
    fun initialize(context: Context?, appId: String) {}

    /**
     * Gives a new instance on each call, whereas the SDK returns one shared instance.
     */
    @JvmStatic
    fun getRewardedVideoAdInstance(context: Context?): RewardedVideoAd = RewardedVideoAd()
}
