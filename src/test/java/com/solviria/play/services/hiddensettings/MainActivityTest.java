/*
 * Drives MainActivity and SettingsActivity under Robolectric and checks what they show and start:
 * the install status of Google Play services, the store and share intents from the menu, the
 * double back press, and the timing of banner, native and interstitial ads. Static helpers set the
 * shared state the screens read: installGms puts a package into Robolectric's package manager,
 * setNetwork switches the active network that ad loads consult, and idle advances the main looper
 * so posted work runs. Ad loads and shows are observed by counting messages logged under the "Ads"
 * tag, and SettingsActivityTest reuses installGms.
 */
package com.solviria.play.services.hiddensettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jamitool.play.services.hidden.settings.samsung.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Fixed lastUpdateTime for the installed package, so the update-time text and getTime can be
     * checked against one known instant.
     */
    static final long UPDATED = 1700000000000L;

    /** Installs Google Play services, with these activities, through Robolectric's package manager. */
    static void installGms(ActivityInfo... activities) {
        // Version name and code are the values the main screen is expected to print, while the
        // activities are kept as given so SettingsActivityTest can choose what its list sees.
        PackageInfo info = new PackageInfo();
        info.packageName = Constant.PLAY_SERVICE_PKG_NAME;
        info.versionName = "24.1.2";
        info.versionCode = 241;
        info.lastUpdateTime = UPDATED;
        info.activities = activities;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Advances the main looper's clock by millis and runs everything posted up to that time, such
     * as ad load answers and delayed checks. Split calls like idle(999) then idle(1) pin a delay
     * to its exact boundary.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Counts only exact message matches, so a failure message must include its suffix, such as the
     * error code in parentheses.
     */
    static int adLogs(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }

    /** Sets the device's active network, null for none, and returns the one it had. */
    static NetworkInfo setNetwork(NetworkInfo network) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo previous = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(network);
        return previous;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenShowsWhetherGmsIsInstalledWithItsVersion() {
        // Created before any install, so the package lookup fails and the screen shows the red
        // not-installed state with the info panel hidden.
        MainActivity without = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Google Play services is not installed", text(without, R.id.tx_install));
        assertEquals(Color.RED, ((TextView) without.findViewById(R.id.tx_install)).getCurrentTextColor());
        assertEquals(View.GONE, without.findViewById(R.id.view_serviceinfo).getVisibility());

        installGms();
        MainActivity with = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Google Play services is installed", text(with, R.id.tx_install));
        assertEquals(Color.BLACK, ((TextView) with.findViewById(R.id.tx_install)).getCurrentTextColor());
        assertEquals(View.VISIBLE, with.findViewById(R.id.view_serviceinfo).getVisibility());
        assertEquals("Version name: 24.1.2", text(with, R.id.tx_versionname));
        assertEquals("Version code: 241", text(with, R.id.tx_versioncode));
        // The expected text is built with getTime itself, so this holds in any default time zone.
        assertEquals("Last update time: " + MainActivity.getTime(UPDATED), text(with, R.id.tx_updatetime));
    }

    @Test
    public void getTimeFormatsInTheDefaultTimeZone() {
        // The default zone is process-wide, so it is saved and restored in finally to keep other
        // tests' getTime output unchanged.
        TimeZone saved = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            assertEquals("1970-01-01 00:00:00", MainActivity.getTime(0));
            assertEquals("2023-11-14 22:13:20", MainActivity.getTime(UPDATED));
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
            // The same instant in a zone eight hours ahead crosses midnight, which shows getTime
            // formats in the default zone and not a fixed one.
            assertEquals("2023-11-15 06:13:20", MainActivity.getTime(UPDATED));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void checksAgainTwoSecondsAfterTheStartOnlyWhileResumed() {
        MainActivity resumed = Robolectric.setupActivity(MainActivity.class);
        // Both screens start before the install. Only the resumed one is expected to re-read the
        // status once 2000 ms have passed in all (1900, then 100 more), and the one paused
        // beforehand keeps its stale text.
        ActivityController<MainActivity> paused = Robolectric.buildActivity(MainActivity.class).setup().pause();
        installGms();
        idle(1900);
        assertEquals("Google Play services is not installed", text(resumed, R.id.tx_install));
        idle(100);
        assertEquals("Google Play services is installed", text(resumed, R.id.tx_install));
        assertEquals("Google Play services is not installed", text(paused.get(), R.id.tx_install));
    }

    @Test
    public void hiddenSettingsButtonOpensTheListOnlyWithGms() {
        MainActivity without = Robolectric.setupActivity(MainActivity.class);
        clickHiddenSettings(without);
        // Without the package, the click is expected to start nothing and only toast the
        // not-installed message.
        assertNull(shadowOf(without).getNextStartedActivity());
        assertEquals("Google Play services is not installed", ShadowToast.getTextOfLatestToast());

        installGms();
        MainActivity with = Robolectric.setupActivity(MainActivity.class);
        clickHiddenSettings(with);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(with).getNextStartedActivity().getComponent().getClassName());
    }

    private static void clickHiddenSettings(MainActivity activity) {
        ArrayList<View> buttons = new ArrayList<>();
        // Finds the button by its visible text; get(0) throws if no view shows that text.
        activity.getWindow().getDecorView().findViewsWithText(buttons, "Open hidden settings", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    private static Activity[] bothScreens() {
        // The package is installed before both screens are created. The Samsung URL is expected
        // because Utils picks the store from Constant.PLATFORM, so these tests hold only while
        // that is the Samsung platform.
        installGms();
        return new Activity[] {Robolectric.setupActivity(MainActivity.class), Robolectric.setupActivity(SettingsActivity.class)};
    }

    @Test
    public void rateOpensTheSamsungStorePageFromBothScreens() {
        for (Activity activity : bothScreens()) {
            assertTrue(shadowOf(activity).clickMenuItem(R.id.rating));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(Uri.parse(Constant.SAMSUNG_URL + activity.getPackageName()), intent.getData());
        }
    }

    @Test
    public void shareSendsTheStoreLinkFromBothScreens() {
        for (Activity activity : bothScreens()) {
            assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The title comes from R.string.share, and the sent text is the store URL followed by
            // this app's package name.
            assertEquals("Share this app", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("text/plain", send.getType());
            assertEquals(Constant.SAMSUNG_URL + activity.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ShadowToast.reset();
        // A gap of a full 2000 ms restarts the sequence, so this press only toasts again. The next
        // press, 1900 ms later, falls inside the window and finishes the activity.
        idle(2000);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        idle(1900);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerAndNativeAdLoadWithTheirScreens() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, adLogs("Banner ad loaded"));
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.my_template).getVisibility());
        controller.pause().resume().pause().stop().destroy();
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().resume().pause().stop().destroy();
        // Each created screen loads its banner once, and the lifecycle calls do not load again, so
        // two screens give a count of 2.
        assertEquals(2, adLogs("Banner ad loaded"));

        // With no active network the native ad fails to load, and the template view is expected to
        // be hidden.
        setNetwork(null);
        MainActivity offline = Robolectric.setupActivity(MainActivity.class);
        assertEquals(View.GONE, offline.findViewById(R.id.my_template).getVisibility());
    }

    @Test
    public void interstitialShowsAfterTheLoadingDialogOnTheSecondResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, adLogs("Interstitial ad loaded"));
        // The first start loads the interstitial but shows no dialog; only a later resume is
        // expected to.
        assertNull(ShadowDialog.getLatestDialog());

        controller.pause().resume();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Loading...", shadowOf(dialog).getMessage());
        idle(999);
        assertEquals(0, adLogs("Interstitial ad shown"));
        // The show lands exactly 1000 ms after the resume. It is expected to close the dialog and
        // start loading the next ad, hence the second loaded log.
        idle(1);
        assertEquals(1, adLogs("Interstitial ad shown"));
        assertFalse(dialog.isShowing());
        assertEquals(2, adLogs("Interstitial ad loaded"));
    }

    @Test
    public void interstitialCadenceShowsOnEveryThirdResumeOnBothScreens() {
        assertCadence(MainActivity.class);
        // Clears the log so the second screen's counts start from zero.
        ShadowLog.clear();
        assertCadence(SettingsActivity.class);
    }

    private static void assertCadence(Class<? extends Activity> screen) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        // Cumulative shows after resumes 2 to 9. The count rises on resumes 2, 5 and 8, so an ad
        // shows on every third resume, starting with the second.
        int[] shownAfterResume = {1, 1, 1, 2, 2, 2, 3, 3};
        for (int resume = 2; resume <= 9; resume++) {
            controller.pause().resume();
            idle(1000);
            assertEquals(screen.getSimpleName() + " resume " + resume,
                    shownAfterResume[resume - 2], adLogs("Interstitial ad shown"));
        }
    }

    @Test
    public void loadingDialogAndDelayedShowEndWithTheScreenOnBothScreens() {
        assertDelayedShowEndsAtDestroy(MainActivity.class);
        assertDelayedShowEndsAtDestroy(SettingsActivity.class);
    }

    private static void assertDelayedShowEndsAtDestroy(Class<? extends Activity> screen) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        controller.pause().resume();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Destroying the screen while the dialog shows must dismiss it and drop the pending show,
        // so idling past 1000 ms afterwards logs nothing.
        controller.pause().stop().destroy();
        assertFalse(screen.getSimpleName(), dialog.isShowing());
        idle(1000);
        assertEquals(screen.getSimpleName(), 0, adLogs("Interstitial ad shown"));
    }

    @Test
    public void failedInterstitialLoadIsRetriedSixTimesThenLoadedAndShownWhenWanted() {
        // The first interstitial load happens during setup while offline, so it fails.
        NetworkInfo online = setNetwork(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(10000);
        // Seven failures within 10 s: the first attempt plus six retries, with no further retry
        // counted.
        assertEquals(7, adLogs("Interstitial ad failed to load: Network error (2)"));

        setNetwork(online);
        controller.pause().resume();
        idle(1000);
        // Back online, the next resume gets an ad loaded and shown within 1000 ms. The two loaded
        // logs are that load and the reload after the show.
        assertEquals(1, adLogs("Interstitial ad shown"));
        assertEquals(2, adLogs("Interstitial ad loaded"));
    }
}
