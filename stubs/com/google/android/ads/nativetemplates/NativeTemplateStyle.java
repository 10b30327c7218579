// Stand-in for the native ad templates of the ad SDK, which are not served here: see
// com.google.android.gms.ads.AdNetwork.
package com.google.android.ads.nativetemplates;

/**
 * How a template draws its ad; the stand-in keeps the template's own look.
 */
public class NativeTemplateStyle {
    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
