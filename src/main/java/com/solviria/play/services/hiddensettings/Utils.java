package com.solviria.play.services.hiddensettings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jamitool.play.services.hidden.settings.samsung.R;

/**
 * Package checks, store links and sharing, called from both activities.
 */
public class Utils {

    /**
     * True when the device's package manager knows packageName with at least minVersionCode; -1
     * accepts any version.
     */
    public static boolean isInstall(Context context, String packageName, int minVersionCode) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode >= minVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void goToSamsungMarket(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.SAMSUNG_URL + packageName)));
    }

    /**
     * Opens the app's page in the store that Constant.PLATFORM picks. Google Play opens in the
     * Play Store app where it is installed, else on the web.
     */
    public static void goToMarket(Context context, String packageName) {
        if (Constant.PLATFORM == Constant.PLATFORM_SAMSUNG) {
            goToSamsungMarket(context, packageName);
            return;
        }
        Intent intent;
        if (isInstall(context, Constant.PLAY_STORE_PKG_NAME, -1)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.MARKET_URL + packageName));
            intent.setPackage(Constant.PLAY_STORE_PKG_NAME);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.GP_URL + packageName));
        }
        context.startActivity(intent);
    }

    public static void share(Context context) {
        String storeUrl = Constant.PLATFORM == Constant.PLATFORM_SAMSUNG ? Constant.SAMSUNG_URL : Constant.GP_URL;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, storeUrl + context.getPackageName());
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
    }
}
