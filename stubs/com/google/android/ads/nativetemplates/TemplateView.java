// Stand-in for the native ad templates of the ad SDK, which are not served here: see
// com.google.android.gms.ads.AdNetwork.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * The view a layout holds for a native ad. The stand-in's blank ad has nothing to draw, so
 * neither call changes what it shows.
 */
public class TemplateView extends FrameLayout {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
    }

    public void setNativeAd(UnifiedNativeAd unifiedNativeAd) {
    }
}
