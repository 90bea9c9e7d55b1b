// Stand-in for the Mobile Ads SDK's ad listener (not served here).
package com.google.android.gms.ads

/**
 * Only onAdClosed is here; the SDK's AdListener has further callbacks such as onAdLoaded.
 */
open class AdListener {
    open fun onAdClosed() {}
}
