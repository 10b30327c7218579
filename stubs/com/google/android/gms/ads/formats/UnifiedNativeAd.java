// Stand-in for the ad SDK, which is not served here: see com.google.android.gms.ads.AdNetwork.
package com.google.android.gms.ads.formats;

/**
 * A blank native ad, with no assets to show.
 */
public class UnifiedNativeAd {
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
