// Stand-in for the ad SDK, which is not served here: see AdNetwork.
package com.google.android.gms.ads;

/**
 * A request for one ad; the stand-in has no targeting to carry.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
