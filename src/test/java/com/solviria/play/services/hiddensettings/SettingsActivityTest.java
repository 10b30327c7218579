/*
 * Checks the list SettingsActivity builds from the activities of the installed Google Play
 * services package: which ActivityInfo entries it keeps, how each row is labelled and what a tap
 * starts. Each test installs the package through MainActivityTest.installGms with hand-built
 * entries, creates the screen and reads rows straight from the ListView's adapter.
 */
package com.solviria.play.services.hiddensettings;

import static com.solviria.play.services.hiddensettings.MainActivityTest.installGms;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.jamitool.play.services.hidden.settings.samsung.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Builds an entry in the Google Play services package with a label that needs no resources,
     * plus the enabled and exported flags the list checks.
     */
    private static ActivityInfo activity(String name, String label, boolean enabled, boolean exported) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = Constant.PLAY_SERVICE_PKG_NAME;
        info.name = name;
        info.nonLocalizedLabel = label;
        info.enabled = enabled;
        info.exported = exported;
        return info;
    }

    private static ListView listOfGms(ActivityInfo... activities) {
        installGms(activities);
        SettingsActivity screen = Robolectric.setupActivity(SettingsActivity.class);
        return screen.findViewById(R.id.list_viewactivitys);
    }

    /**
     * Asks the adapter for a fresh row with no recycled view and reads its name text.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.appNameTextView)).getText().toString();
    }

    @Test
    public void listsTheEnabledExportedAndNamedActivitiesOfGms() {
        ListView list = listOfGms(
                activity("com.google.android.gms.ads.settings.AdsSettingsActivity", "Ads", true, true),
                activity("com.google.android.gms.feedback.FeedbackActivity", "Feedback", true, false),
                activity("com.google.android.gms.gcm.GcmDiagnostics", "GCM", false, true),
                activity("com.google.android.gms.app.HomeActivity", "Home", true, true));
        // Feedback is not exported and GCM is not enabled. Home is both, yet it is still dropped,
        // so the list filters on more than the two flags, and only Ads remains.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Ads (AdsSettings)", row(list, 0));
    }

    @Test
    public void rowNameIsTheClassNameAfterTheLastDotWithoutActivity() {
        ListView list = listOfGms(
                activity("com.google.android.gms.car.CarServiceSettingsActivity2", "Car", true, true),
                activity("co.g.Space", "Storage", true, true));
        // A row shows the label, then in parentheses the class name after the last dot with
        // "Activity" removed, even when text follows it. A name without "Activity", like Space, is
        // kept whole.
        assertEquals("Car (CarServiceSettings2)", row(list, 0));
        assertEquals("Storage (Space)", row(list, 1));
    }

    @Test
    public void itemClickOpensThatActivityOfGmsOrToastsTheError() {
        String name = "com.google.android.gms.security.settings.SecuritySettingsActivity";
        ListView list = listOfGms(activity(name, "Security", true, true));
        // Tapping row 0 is expected to start an explicit intent for that class in the Google Play
        // services package.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(Constant.PLAY_SERVICE_PKG_NAME, name), opened.getComponent());

        // checkActivities(true) makes starting an unresolvable intent throw, and deleting the
        // package leaves nothing to resolve. The screen is then expected to toast the
        // ActivityNotFoundException, with its text starting with the exception's class name before
        // the colon.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(Constant.PLAY_SERVICE_PKG_NAME);
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("android.content.ActivityNotFoundException", ShadowToast.getTextOfLatestToast().split(":")[0]);
    }
}
