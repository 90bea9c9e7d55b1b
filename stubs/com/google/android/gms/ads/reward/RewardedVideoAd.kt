// Stand-in for the Mobile Ads SDK's rewarded video (not served here): every load succeeds on the next turn of the main thread and show() plays the whole video at once.
package com.google.android.gms.ads.reward

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest

class RewardedVideoAd internal constructor() {
    var rewardedVideoAdListener: RewardedVideoAdListener? = null

    var isLoaded = false
        private set

    // Loading takes a turn of the main thread, as a request to the SDK's servers would.
    fun loadAd(adUnitId: String, request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            isLoaded = true
            rewardedVideoAdListener?.onRewardedVideoAdLoaded()
        }
    }

    fun show() {
        if (!isLoaded) return
        val listener = rewardedVideoAdListener
        listener?.onRewardedVideoAdOpened()
        listener?.onRewardedVideoStarted()
        listener?.onRewardedVideoCompleted()
        // The amount is fixed at 5 here; the SDK takes it from the ad unit's reward settings.
        listener?.onRewarded(RewardItem(5))
        // Not loaded any more before closed: the app loads the next video from onRewardedVideoAdClosed.
        isLoaded = false
        listener?.onRewardedVideoAdClosed()
    }

    fun pause(context: Context?) {}

    fun resume(context: Context?) {}

    fun destroy(context: Context?) {
        rewardedVideoAdListener = null
    }
}
