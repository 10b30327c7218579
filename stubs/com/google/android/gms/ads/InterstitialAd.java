// Stand-in for the ad SDK, which is not served here: see AdNetwork.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * A full-screen ad: loading until the load is answered, loaded until it is shown. As no one can
 * look at its blank ad, show() opens and closes it at once.
 */
public class InterstitialAd {
    private final Context context;
    private AdListener listener;
    private boolean loading = false;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** With no ad server to ask, the unit is not used. */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        AdNetwork.answer(context, "Interstitial ad", listener, new AdNetwork.Answer() {
            @Override
            public void answered(boolean loadedAd) {
                loading = false;
                loaded = loadedAd;
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            Log.w(AdNetwork.TAG, "Interstitial ad not loaded yet");
            return;
        }
        loaded = false;
        Log.i(AdNetwork.TAG, "Interstitial ad shown");
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
