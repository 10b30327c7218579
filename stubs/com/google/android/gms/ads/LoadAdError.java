// Stand-in for the ad SDK, which is not served here: see AdNetwork.
package com.google.android.gms.ads;

/**
 * Why a load failed.
 */
public class LoadAdError {
    final int code;
    private final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return message + " (" + code + ")";
    }
}
