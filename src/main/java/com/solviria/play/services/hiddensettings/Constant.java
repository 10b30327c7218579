/*
 * Holds app-wide constants: ad placement identifiers for several ad networks, store URL prefixes,
 * key names, the package names of the Play Store and Google Play services, millisecond durations
 * and store platform codes, with PLATFORM selecting which store this build targets.
 */
package com.solviria.play.services.hiddensettings;

public class Constant {
    public final static String AD_UNITY_APPID = "YOUR_UNITY_GAME_ID";
    public final static String AD_UNITY_INTERSTITIAL = "cy";
    public final static String AD_UNITY_BANNER = "Banner";

    public final static String AD_FACEBOOK_INTERSTITIAL = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    public final static String AD_FACEBOOK_BANNER = "YOUR_FACEBOOK_BANNER_PLACEMENT_ID";

    public final static String AD_ADMOB_APPID = "YOUR_ADMOB_APP_ID";
    public final static String AD_ADMOB_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public final static String AD_ADMOB_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    public final static String AD_ADMOB_NativeAd = "YOUR_ADMOB_NATIVE_UNIT_ID";

    /**
     * Each store prefix ends exactly where an app id or package name is appended to form the full
     * link.
     */
    public final static String SAMSUNG_URL = "http://www.samsungapps.com/appquery/appDetail.as?appId=";
    public final static String GP_URL = "https://play.google.com/store/apps/details?id=";
    public final static String MARKET_URL = "market://details?id=";

    public static final String KEY_COUNT = "keyCount";
    public static final String KEY_SHARED = "hasShare";
    public static final String KEY_PAGE = "keyPage";
    public static final String KEY_BUY_SUCCESS = "buySuccess";


    public final static String PLAY_STORE_PKG_NAME = "com.android.vending";
    public final static String PLAY_SERVICE_PKG_NAME = "com.google.android.gms";


    /**
     * Durations are in milliseconds and each builds on the previous one, e.g. 60 × 1000 = 60000
     * for a minute and 24 × 3600000 = 86400000 for a day.
     */
    public final static long NUMBER_ONE_SECOND = 1000L;
    public final static long NUMBER_ONE_MINUTE = 60000L;
    public final static long NUMBER_ONE_HOUR = 3600000L;
    public final static long NUMBER_ONE_DAY = 86400000L;


    /**
     * Platform codes are distinct ints from 0 to 3, and PLATFORM picks one of them, here the
     * Samsung code 1.
     */
    public final static int PLATFORM_GOOGLE_PLAY = 0;
    public final static int PLATFORM_SAMSUNG = 1;
    public final static int PLATFORM_HUAWEI = 2;
    public final static int PLATFORM_AMAZON = 3;
    public static final int PLATFORM = PLATFORM_SAMSUNG;

}
