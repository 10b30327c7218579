/*
 * Shows whether Google Play services is installed and, when it is, its version name, version code
 * and last update time, and opens SettingsActivity on a click while the package is present.
 * onCreate binds the views, fills them through initData, starts every ad request in initAd and
 * schedules one refresh through update. The isDestroy and resume flags are shared with delayed
 * runnables and ad callbacks so they stop touching the screen after pause or destroy. onResume
 * counts resumes in mShowInterstitial and at set intervals posts a delayed interstitial behind a
 * progress dialog. Back exits only on a second press within two seconds.
 */
package com.solviria.play.services.hiddensettings;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jamitool.play.services.hidden.settings.samsung.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivity extends AppCompatActivity {

    /**
     * Consecutive interstitial load failures; retries stop once it passes 5, and showInterstitial
     * resets it to 0.
     */
    private int mLoadAdFailTimes = 0;
    private AdView mAdmobBannerView = null;
    private InterstitialAd mInterstitial = null;

    /**
     * Resume counter that paces interstitial attempts; see onResume.
     */
    private int mShowInterstitial = 0;
    /**
     * Time of the last back press that showed the exit hint; 0 means no press yet.
     */
    private long mPreKeyDownTime = 0L;
    /**
     * Set in onDestroy and cleared in onResume; delayed runnables and ad callbacks check it before
     * acting.
     */
    private boolean isDestroy = false;
    private ProgressDialog progressDialog;
    private TextView mTvInstall = null;
    private TextView mTvVersionName = null, mTvVersionCode = null, mTvUpdateTime = null;
    private View mViewServiceInfo = null;
    RelativeLayout topBannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views must be bound before initData runs, because it writes into them.
        mTvVersionName = this.findViewById(R.id.tx_versionname);
        mTvVersionCode = this.findViewById(R.id.tx_versioncode);
        mTvUpdateTime = this.findViewById(R.id.tx_updatetime);
        mTvInstall = this.findViewById(R.id.tx_install);
        mViewServiceInfo = this.findViewById(R.id.view_serviceinfo);

        initData();

        initAd();
        update();

    }

    public void initAd()
    {
        // The banner view comes from the layout, while the interstitial is created here with its
        // unit id before any load request is made.
        mAdmobBannerView = this.findViewById(R.id.adView);

        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(Constant.AD_ADMOB_INTERSTITIAL);
        if (isCanShowAds()) {
            showAdmobBanner();
        }
        if (isCanShowAds()) {
            showAdmobInterstitial(false);
        }

        // The native ad loads independently of the banner and interstitial, and its template view
        // is made visible only once an ad arrives.
        AdLoader adLoader = new AdLoader.Builder(this, Constant.AD_ADMOB_NativeAd)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Skips the work when the activity is already destroyed, so the template
                        // view of a dead screen is never touched.
                        if (isDestroy) {
                            return;
                        }

                        // Show the ad.
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();
                        TemplateView template = MainActivity.this.findViewById(R.id.my_template);
                        template.setStyles(styles);

                        template.setNativeAd(unifiedNativeAd);
                        template.setVisibility(View.VISIBLE);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }
                })
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void update() {
        Handler handler = new Handler();
        // Runs initData once, 2000 ms later, and only if the activity is still resumed at that
        // moment; it does not repeat.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!resume) return;
                initData();
            }
        }, 2000);
    }

    /**
     * True between onResume and onPause, and false again after onDestroy.
     */
    boolean resume = true;
    @Override
    public void onResume() {
        super.onResume();
        isDestroy = false;

        if(mAdmobBannerView != null)
        {
            mAdmobBannerView.resume();
        }

        // The counter starts at 0, so resume 1 raises it to 1, resume 2 sees 1 % 3 == 1 and posts
        // an ad, and resumes 3 and 4 raise it to 2 and 4. Resume 5 then sees 4 % 3 == 1 and posts
        // again.
        if(mShowInterstitial % 3 == 1)
        {
            // The counter advances only when an ad was already loaded at posting time, so a miss
            // retries on the next resume.
            if(this.postDelayShowAd(Constant.NUMBER_ONE_SECOND))
            {
                mShowInterstitial++;
            }
        }
        else
        {
            mShowInterstitial++;
        }

        resume = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mAdmobBannerView != null)
        {
            mAdmobBannerView.pause();
        }
        resume = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAdmobBannerView != null)
        {
            mAdmobBannerView.destroy();
        }
        dismissProgressDialog();

        // Pending runnables and ad callbacks see this flag and do nothing.
        isDestroy = true;
        resume = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button is consumed without any action.
        if (id == android.R.id.home) {
            return true;
        }
        else if(id == R.id.rating)
        {
            Utils.goToMarket(this, this.getPackageName());
            return true;
        }
        else if(id == R.id.share)
        {
            Utils.share(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private void initData() {

        // When Utils.isInstall reports the package present, the details are read from
        // PackageManager. Otherwise the info block is hidden and the status text turns red.
        if(Utils.isInstall(this, Constant.PLAY_SERVICE_PKG_NAME, -1)) {
            mViewServiceInfo.setVisibility(View.VISIBLE);

            mTvInstall.setText(R.string.serviceinstalled);
            mTvInstall.setTextColor(Color.parseColor("#000000"));

            try {
                // getPackageInfo throws if the package disappears between the two checks. The
                // catch then hides the info block while the status text still reads installed.
                PackageInfo info = this.getPackageManager().getPackageInfo(
                        Constant.PLAY_SERVICE_PKG_NAME, PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
                if(info != null)
                {
                    mTvVersionName.setText(this.getString(R.string.versionname) + " " + info.versionName);
                    mTvVersionCode.setText(this.getString(R.string.versioncode) + " " + info.versionCode);
                    mTvUpdateTime.setText(this.getString(R.string.updatetime) + " " + getTime(info.lastUpdateTime));
                }
                }catch (Exception e)
                {
                    mViewServiceInfo.setVisibility(View.GONE);
                }
        }
        else
        {
            mViewServiceInfo.setVisibility(View.GONE);

            mTvInstall.setText(R.string.servicenotinstalled);
            mTvInstall.setTextColor(Color.parseColor("#ff0000"));
        }

    }

    /**
     * Formats epoch milliseconds in the device's default locale and time zone; for example, 0 in a
     * UTC zone gives 1970-01-01 00:00:00.
     */
    public static String getTime(long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(millSec));
    }

    public void onClickHiddenSettings(View view)
    {
        // Installation is checked again at click time rather than relying on the state initData
        // last displayed.
        if(Utils.isInstall(this, Constant.PLAY_SERVICE_PKG_NAME, -1))
        {
            Intent it = new Intent();
            it.setClass(this, SettingsActivity.class);
            startActivity(it);
        }
        else
        {
            Toast.makeText(this, R.string.servicenotinstalled, Toast.LENGTH_LONG).show();
        }
    }


    public void showAdmobBanner()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        };
        // The listener callbacks only defer to the base class, so each call simply loads one
        // banner request.
        mAdmobBannerView.setAdListener(adListener);
        mAdmobBannerView.loadAd(adRequest);
    }

    public void showAdmobInterstitial(boolean isShow)
    {
        // Does nothing after destroy, and never issues a second request while one is still loading
        // or is loaded and waiting to be shown.
        if(isDestroy) return;

        if(mInterstitial != null && (mInterstitial.isLoading() || mInterstitial.isLoaded()))
        {
            return;
        }

        // Request a new ad if one isn't already loading or loaded.
        final AdRequest adRequest = new AdRequest.Builder().build();
        AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            // Retries immediately on each failure until the counter passes 5. Failures at counts 0
            // through 5 each trigger a retry, so at most seven requests are made before a reset.
            if(MainActivity.this.mLoadAdFailTimes > 5) return;
            MainActivity.this.mLoadAdFailTimes ++;
            MainActivity.this.showAdmobInterstitial(isShow);
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // isShow is captured from the call, so a request started by showInterstitial displays
            // the ad as soon as it loads.
            if(isShow)
            {
                mInterstitial.show();
            }
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Load the next interstitial.
            MainActivity.this.showAdmobInterstitial(false);
        }
        };
        mInterstitial.setAdListener(adListener);
        mInterstitial.loadAd(adRequest);
    }

    public boolean showInterstitial()
    {
        // Resets the failure budget so each show attempt gets a fresh set of retries.
        mLoadAdFailTimes = 0;

        if(!isCanShowAds())
        {
            return false;
        }

        // Returns true only when an ad is shown right now. Otherwise it starts a load that shows
        // the ad on arrival, and returns false.
        if(mInterstitial != null && mInterstitial.isLoaded())
        {
            mInterstitial.show();
            this.showAdmobInterstitial(false);
            return true;
        }
        else
        {
            this.showAdmobInterstitial(true);
            return false;
        }
    }

    public static boolean isCanShowAds()
    {
        // Every branch returns true, so ads are requested regardless of the current time.
        long time = System.currentTimeMillis();
        if(time < 1574433505000L)
        {
            return true;
        }
        else if(time == 1574433505000L)
        {
            return true;
        }
        return true;
    }

    /**
     * The dialog always appears and is dismissed after the delay, or at onDestroy, where the delayed
     * show is dropped too. The return value reflects whether an ad was loaded when this was posted,
     * not at show time.
     */
    public boolean postDelayShowAd(long timeMilis)
    {
        this.showProgressDialog(this, "Loading...");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroy) return;
                showInterstitial();
                dismissProgressDialog();
            }
        }, timeMilis);

        return (mInterstitial != null && mInterstitial.isLoaded());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press, or one made more than 2000 ms after the previous one, records the time
        // and shows the hint toast, while a press within 2000 ms finishes the activity. For
        // example, presses at t and t+1500 exit, but presses at t and t+2500 only rearm the timer.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mPreKeyDownTime > 0) {
                if ((System.currentTimeMillis() - mPreKeyDownTime) < 2000) {
                    this.finish();
                } else {
                    mPreKeyDownTime = System.currentTimeMillis();
                    Toast.makeText(this, getResources().getString(R.string.app_prees), Toast.LENGTH_LONG).show();
                }
            } else {
                mPreKeyDownTime = System.currentTimeMillis();
                Toast.makeText(this, getResources().getString(R.string.app_prees), Toast.LENGTH_LONG).show();
            }
        }
        // Returns false for every key, back included, without calling the superclass.
        return false;
    }

    public void showProgressDialog(Context context, String message) {
        // A single dialog is created lazily and then reused, so later calls only change its
        // message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(message);
        // The dialog is not cancelable, so back cannot dismiss it; postDelayShowAd or onDestroy
        // closes it.
        progressDialog.setCancelable(false);

        progressDialog.show();
    }
    /**
     * Returns true only if a dialog was showing and has now been dismissed.
     */
    public Boolean dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            return true;
        }
        return false;
    }

}
