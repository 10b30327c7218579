// Stand-in for the ad SDK, which is not served here: see AdNetwork.
package com.google.android.gms.ads;

/**
 * Callbacks of an ad's load and show, which do nothing unless overridden.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
