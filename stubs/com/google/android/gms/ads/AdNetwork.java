// Stand-in for the ad SDK, which is not served here, and ad services are not rebuilt. With no
// network traffic, it answers each load as the SDK does, later on the main looper: with a blank
// ad while the device has an active network, else with a network error. It logs what it does under
// the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class AdNetwork {
    static final String TAG = "Ads";
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    /** Told first whether the load brought an ad, before the listener hears of it. */
    interface Answer {
        void answered(boolean loaded);
    }

    static void answer(Context context, final String what, final AdListener listener, final Answer answer) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (answer != null) {
                    answer.answered(online);
                }
                if (online) {
                    Log.i(TAG, what + " loaded");
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else {
                    LoadAdError error = new LoadAdError(ERROR_CODE_NETWORK_ERROR, "Network error");
                    Log.w(TAG, what + " failed to load: " + error);
                    if (listener != null) {
                        listener.onAdFailedToLoad(error);
                        listener.onAdFailedToLoad(error.code);
                    }
                }
            }
        });
    }
}
