// Stand-in for the ad SDK, which is not served here: see AdNetwork.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner that a layout holds. Its blank ad shows nothing, and with no refresh to stop, pause,
 * resume and destroy have nothing to do.
 */
public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdNetwork.answer(getContext(), "Banner ad", listener, null);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
