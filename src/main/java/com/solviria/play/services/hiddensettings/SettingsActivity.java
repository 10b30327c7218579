/*
 * Lists the activities of the package named by PLAY_SERVICE_PKG_NAME that are enabled, exported
 * and named in mActivitys, and starts the matching one when its row is tapped. The screen also
 * loads a banner ad and an interstitial ad. onCreate builds the list and then starts both ads.
 * Each onResume advances the mShowInterstitial counter, and on some resumes it shows a spinner
 * and, after a delay, the interstitial. The interstitial, the failure counter, the progress dialog
 * and the isDestroy flag are shared by these paths, and the delayed task and the loader check the
 * flag before they act.
 */
package com.solviria.play.services.hiddensettings;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.jamitool.play.services.hidden.settings.samsung.R;

import java.util.ArrayList;

public class SettingsActivity extends AppCompatActivity  {
    public static final  String        PLAY_SERVICE_PKG_NAME =
            "com.google.android.gms";
    /**
     * Counts interstitial load failures in a row and is reset to 0 by showInterstitial. After a
     * first failure the listener retries while the count is 0 through 5, so a load runs at most
     * seven times in all before loading stops until the next reset.
     */
    private             int            mLoadAdFailTimes      = 0;
    /**
     * Rows map straight to indexes in this list, and the click handler reads the name at the
     * tapped position, so this list must match what the adapter shows.
     */
    ArrayList<ActivityInfo> mActivitysArr =
            new ArrayList<>();
    private AdView  mAdmobBannerView = null;
    private InterstitialAd mInterstitial     = null;
    /**
     * Resume counter whose value mod 3 decides in onResume whether an interstitial is tried.
     */
    private    int          mShowInterstitial           = 0;
    private    boolean      isDestroy                   = false;
    private long mPreKeyDownTime = 0;
    /**
     * Only an entry equal to the full class name of an activity in the package adds a row. An
     * entry that matches nothing adds nothing.
     */
    private String[] mActivitys = {
            "com.google.android.gms.ads.settings.AdsSettingsActivity",
            "co.g.Space",
            "com.google.android.gms.car.CarServiceSettingsActivity2",
            "com.google.android.gms.feedback.FeedbackActivity",
            "com.google.android.gms.fitness.settings.FitnessSettingsActivity",
            "com.google.android.gms.games.PlayGamesUpgradeActivity",
            "com.google.android.gms.gcm.GcmDiagnostics",
            "com.google.android.gms.icing.ui.IcingManageSpaceActivity",
            "com.google.android.gms.instantapps.settings.SettingsActivity",
            "com.google.android.gms.kids.KidSetupActivity",
            "com.google.android.location.settings.GoogleLocationSettingsActivity",
            "com.google.android.location.settings.LocationHistorySettingsActivity",
            "com.google.android.gms.locationsharing.activity.LocationSharingRedirectActivity",
            "com.google.android.gms.nearby.discovery.devices.FindDeviceActivity",
            "com.google.android.gms.update.SystemUpdateActivity",
            "com.google.android.gms.people.sync.coreui.ContactsSyncCoreActivity",
            "com.google.android.gms.plus.apps.ListAppsActivity",
            "com.google.android.gms.romanesco.settings.ContactsRestoreSettingsActivity",
            "com.google.android.gms.security.settings.SecuritySettingsActivity",
            "com.google.android.gms.security.settings.VerifyAppsSettingsActivity",
            "com.google.android.gms.smartdevice.setup.ui.DiscoveryActivity",
            "com.google.android.gms.thunderbird.settings.ThunderbirdSettingsActivity",
            "com.google.android.gms.trustagent.TrustAgentOnboardingActivity",
            "com.google.android.gms.trustagent.discovery.WebpageOnbodyPromotionActivity",
            "com.google.android.gms.wearable.ui.WearableManageSpaceActivity",
            "com.google.android.gms.app.settings.GoogleSettingsLink"
    };

    RelativeLayout  topBannerView;
    private ListView        mListViewActivitys;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        mAdmobBannerView = findViewById(R.id.adView);
        // Must be found before initActivitys, which sets its adapter and click listener.
        mListViewActivitys = findViewById(R.id.list_viewactivitys);
        initActivitys();
        initAd();
    }



    /**
     * The interstitial object is created before any load. isCanShowAds returns true, so both
     * branches run: the banner loads and the interstitial is preloaded.
     */
    public void initAd() {
        mAdmobBannerView = findViewById(R.id.adView);
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        if (isCanShowAds()) {
            showAdmobBanner();
        }
        if (isCanShowAds()) {
            // Preloads without showing, so a later showInterstitial can display the ad at once.
            showAdmobInterstitial(false);
        }
    }

    private void initActivitys() {
        try {
            // GET_ACTIVITIES is needed for packageInfo.activities to be filled. If the package is
            // missing or has no activity list, the exception is caught and the list stays empty,
            // but the adapter is still set.
            PackageInfo packageInfo = this.getPackageManager().
                    getPackageInfo(PLAY_SERVICE_PKG_NAME, PackageManager.GET_ACTIVITIES);
            for (ActivityInfo item : packageInfo.activities) {
                // Exported is checked along with enabled because an activity that is not exported
                // cannot be started from this app.
                if (item.enabled && item.exported && isValidActivitys(item.name)){
                    mActivitysArr.add(item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        MyAdapter myadapter = new MyAdapter(this,
                mActivitysArr, this);
        mListViewActivitys.setAdapter(myadapter);
        mListViewActivitys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds an explicit component from the package constant and the stored class
                // name, so the Intent targets that exact activity with no intent-filter matching.
                ComponentName cn = new ComponentName(PLAY_SERVICE_PKG_NAME, mActivitysArr.get(position).name);
                try {
                    Intent it = new Intent();
                    it.setComponent(cn);
                    startActivity(it);
                } catch (Exception e) {
                    // Any exception from startActivity, such as a missing or protected activity,
                    // is shown as a long toast holding the exception text.
                    Toast.makeText(SettingsActivity.this, e.toString(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdmobBannerView != null) {
            mAdmobBannerView.resume();
        }
        // Trace: the counter starts at 0. The first resume (0 % 3 = 0) moves it to 1. The next
        // resume sees 1 and tries the delayed ad. The counter moves to 2 only if an ad was already
        // loaded, so otherwise later resumes keep trying. After a success, 2 moves to 3 and 3 to
        // 4, and the next try comes at 4, which is every third resume.
        if (mShowInterstitial % 3 == 1) {
            if (postDelayShowAd(Constant.NUMBER_ONE_SECOND)) {
                ++mShowInterstitial;
            }
        } else {
            ++mShowInterstitial;
        }
        isDestroy = false;
    }


    @Override
    public void onPause() {
        if (mAdmobBannerView != null) {
            mAdmobBannerView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdmobBannerView != null) {
            mAdmobBannerView.destroy();
        }
        dismissProgressDialog();
        // Stops further interstitial loading and the delayed show
        isDestroy = true;
    }

    /**
     * 菜单、返回键响应
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_image_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item is consumed with no action and reaches the final return true.
        if (id == android.R.id.home) {

        } else if (id == R.id.rating) {
            // Opens the store page for this app's own package name.
            Utils.goToSamsungMarket(this, getPackageName());

        } else if (id == R.id.share) {
            Utils.share(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void share() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "http://www.samsungapps.com/appquery/appDetail.as?appId="
                + getPackageName());
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    private boolean isValidActivitys(String strName) {
        for( String activityName: mActivitys ) {
            // Keeps an activity only when an entry is its full name.
            if( activityName.equals(strName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 展示广告
     */
    public void showAdmobBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdListener adListener = new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        };
        // The listener is attached before loadAd, so callbacks for this request reach it. Its
        // overrides only call the default behaviour.
        mAdmobBannerView.setAdListener(adListener);
        mAdmobBannerView.loadAd(adRequest);
    }

    /**
     * The flag show is captured by the listener. When true, the ad is displayed as soon as it
     * finishes loading.
     */
    public void showAdmobInterstitial(final boolean show) {
        // No more loading once the activity is destroyed
        if (isDestroy)
            return;

        // Returns early while a load is in progress or an ad is waiting, so a pending request is
        // not replaced and a loaded ad is not thrown away.
        if (mInterstitial != null &&
                (mInterstitial.isLoading()||mInterstitial.isLoaded())) {
            return;
        }
        AdRequest interstitialAdRequest = new AdRequest.Builder().build();

        AdListener adListener = new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                // Stops retrying once the budget in mLoadAdFailTimes is used up. Each retry keeps
                // the same show flag.
                if (mLoadAdFailTimes > 5) {
                    return;
                }
                ++mLoadAdFailTimes;
                showAdmobInterstitial(show);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (show) {
                    mInterstitial.show();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Once an ad is closed, the next one is preloaded without showing. The failure
                // count is not reset here, so these retries share what is left of the budget.
                showAdmobInterstitial(false);
            }
        };
        mInterstitial.setAdListener(adListener);
        mInterstitial.loadAd(interstitialAdRequest);
    }


    /**
     * Returns true only when a loaded ad was shown right now. Otherwise it asks for a load with
     * show set to true and returns false, and the ad may still appear later from onAdLoaded.
     */
    public boolean showInterstitial() {
        // Each explicit request gets a fresh retry budget.
        mLoadAdFailTimes = 0;
        if (!isCanShowAds()) return false;
        if (mInterstitial != null && mInterstitial.isLoaded()) {
            mInterstitial.show();
            // Asks for the next ad to be preloaded, subject to the loading and loaded guard.
            showAdmobInterstitial(false);
            return true;
        }
        showAdmobInterstitial(true);
        return false;
    }

    /**
     * Returns true whatever the clock reads, so every ad path that checks it goes ahead.
     */
    public static boolean isCanShowAds(){
        long now = System.currentTimeMillis();
        int source = now < 1574433505000L ? -1 : now == 1574433505000L ? 0 : 1;
       return true;
    }


    /**
     * The delay is in milliseconds, as Handler.postDelayed expects. The Handler is created on the
     * thread calling this method, the UI thread when called from onResume, so the Runnable runs
     * there too.
     */
    public boolean postDelayShowAd(long time) {
        showProgressDialog(this, "Loading...");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // After onDestroy the dialog is already dismissed, so the task does nothing.
                if (isDestroy) return;
                showInterstitial();
                dismissProgressDialog();
            }
        }, time);
        // This reports the load state at scheduling time, not whether the delayed show succeeds.
        // The dialog and the delayed call run either way, unless the screen is destroyed first.
        return mInterstitial != null && mInterstitial.isLoaded();
    }

    public void showProgressDialog(Context context, String message) {
        // A single dialog is created with the first context and reused. It is not cancelable, so
        // it stays until the delayed task in postDelayShowAd or onDestroy dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Returns true only when a showing dialog was dismissed. Callers in this class ignore the
     * result.
     */
    public Boolean dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        }
        return false;
    }
}
