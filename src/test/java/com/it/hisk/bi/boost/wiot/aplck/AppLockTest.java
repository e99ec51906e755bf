/*
 * Covers the app lock. It sets a four-digit PIN on PswSetActivity, picks an app to lock in
 * ApLokActivity's list, and checks that AppLockService starts PswAppVerifyActivity over that app
 * once usage stats put it in front, then tests the verify screen's check of the stored PIN. Fake
 * packages, launcher resolve entries and usage stats are installed into Robolectric's shadows, and
 * the main looper is idled by hand so delayed keypad clears and background list loads complete.
 */
package com.it.hisk.bi.boost.wiot.aplck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.cmon.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    private static final String MAIL = "com.example.mail";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers packageName both as an installed package and as the result of a launcher-activity
     * query, so the lock list finds it; both entries carry the label Mail, which the verify screen
     * shows.
     */
    private void installLauncherApp(String packageName) {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = packageName;
        appInfo.nonLocalizedLabel = "Mail";
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = appInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
        // ApLokActivity asks for launcher activities with a hidden action and category (both "")
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.applicationInfo = appInfo;
        launcher.nonLocalizedLabel = "Mail";
        Intent query = new Intent("", null);
        query.addCategory("");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(query, launcher);
    }

    /**
     * Clicks the keypad button for each character, finding it by the id name bt_ followed by that
     * character, so pin may hold only the digits 0 to 9.
     */
    private static void type(Activity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            int id = activity.getResources().getIdentifier("bt_" + digit, "id", activity.getPackageName());
            activity.findViewById(id).performClick();
        }
    }

    /** The keypad clears itself one second after the fourth digit. */
    private static void waitForClear() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void pinTypedTwiceAlikeIsStoredAndOpensTheLockList() {
        PswSetActivity activity = Robolectric.buildActivity(PswSetActivity.class).setup().get();
        // After the first four digits, the screen asks for the PIN again instead of storing it.
        type(activity, "1234");
        assertEquals(app.getString(R.string.digital_hint_again),
                ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        waitForClear();
        // no wait after the second entry: the PIN is then stored under the same (hidden, "") key
        // as the setup-mode flag, and the keypad's clearing reads that flag as a boolean
        type(activity, "1234");

        // The PIN is read back with an empty default, so a failed save would read as empty and
        // fail here.
        assertEquals("1234", AppUtils.getString(app, AppLockConstants.PASSWORD_KEY, ""));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ApLokActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pinTypedTwiceUnlikeIsRefused() {
        PswSetActivity activity = Robolectric.buildActivity(PswSetActivity.class).setup().get();
        type(activity, "1234");
        waitForClear();
        type(activity, "1243");

        // A mismatch shows an error toast, resets the prompt to the first-entry hint and starts
        // nothing.
        assertEquals(app.getString(R.string.digital_hint_error), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.digital_hint),
                ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void appLockedInTheListIsWhatTheServiceGuards() throws Exception {
        installLauncherApp(MAIL);
        UsageStatsManager usage = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // The usage entry runs from a second ago to a minute ahead and was last used now, so MAIL
        // counts as the app in front.
        long now = System.currentTimeMillis();
        ((ShadowUsageStatsManager) shadowOf(usage)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(MAIL)
                        .setFirstTimeStamp(now - 1000).setLastTimeStamp(now + 60000)
                        .setLastTimeUsed(now).build());
        // The service is created before the list, so it is alive when the tap below sends it a
        // start.
        ServiceController<AppLockService> service = Robolectric.buildService(AppLockService.class).create();
        // every app start leaves a Facebook SDK task waiting on the ad-id service, which Robolectric never
        // connects; after some dozens of tests they fill AsyncTask's pool, so the list loads on its own thread
        ShadowPausedAsyncTask.overrideExecutor(Executors.newSingleThreadExecutor());

        ApLokActivity activity = Robolectric.buildActivity(ApLokActivity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.el_listview);
        // Polls up to 500 times at 10 ms each, about five seconds, idling the main looper so the
        // load's result is posted and the adapter is set.
        for (int i = 0; i < 500 && list.getExpandableListAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Group 0 must hold exactly MAIL, the one launcher app installed.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        // Clearing the recorded activities and services leaves only those the tap causes.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();

        // tap the app's row (row 0 is the group header)
        list.performItemClick(null, 1, 0);

        assertEquals(AppLockService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // the running service reloads the list and, with MAIL in front, asks for the PIN
        Intent verify = null;
        // Polls up to 300 times at 10 ms each, about three seconds, for the service's background
        // check to start the verify screen.
        for (int i = 0; i < 300 && verify == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            verify = shadowOf(app).getNextStartedActivity();
        }
        // The service is destroyed before the asserts, so its work stops even when they fail.
        service.destroy();
        assertNotNull("no PIN screen over the locked app", verify);
        assertEquals(PswAppVerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(MAIL, verify.getStringExtra(AppLockConstants.EXTRA_PACKAGE_NAME));
    }

    @Test
    public void onlyTheCorrectPinOnTheVerifyScreenSendsTheUnlockBroadcast() {
        installLauncherApp(MAIL);
        // The PIN is stored directly, without going through PswSetActivity.
        AppUtils.saveString(app, AppLockConstants.PASSWORD_KEY, "2580");
        Intent intent = new Intent(app, PswAppVerifyActivity.class)
                .putExtra(AppLockConstants.EXTRA_PACKAGE_NAME, MAIL);
        PswAppVerifyActivity activity = Robolectric.buildActivity(PswAppVerifyActivity.class, intent)
                .setup().get();
        assertEquals("Mail", ((TextView) activity.findViewById(R.id.app_name)).getText().toString());

        // A wrong PIN shows a toast once the keypad clears and sends no broadcast.
        type(activity, "0000");
        waitForClear();
        assertEquals(app.getString(R.string.password_setting_mistake), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // The right PIN sends ACTION_UNLOCK_SUCCESS with the package at once, with no wait for a
        // clear, and closes the screen.
        type(activity, "2580");
        Intent unlock = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(AppLockConstants.ACTION_UNLOCK_SUCCESS, unlock.getAction());
        assertEquals(MAIL, unlock.getStringExtra(AppLockConstants.EXTRA_PACKAGE_NAME));
        assertTrue(activity.isFinishing());
    }
}
