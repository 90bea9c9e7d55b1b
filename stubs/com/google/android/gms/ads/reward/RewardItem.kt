// Stand-in for the Mobile Ads SDK's reward (not served here).
package com.google.android.gms.ads.reward

/**
 * Holds only an amount; the SDK's RewardItem also has a type.
 */
class RewardItem(val amount: Int)
