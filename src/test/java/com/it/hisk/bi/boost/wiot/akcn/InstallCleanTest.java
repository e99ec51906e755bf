/*
 * Tests the install-clean path. Package add and remove broadcasts resolve to ApChaReceiver, which,
 * with apk clean on, starts SupportService and then opens ApCleActivity for the package, whose
 * dialog hands off to the SrtActivity result page. setUp runs AsyncTasks inline and clears
 * recorded services, so each test sees only the services it causes.
 */
package com.it.hisk.bi.boost.wiot.akcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.cmon.SupportService;
import com.it.hisk.bi.boost.mnai.SrtActivity;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InstallCleanTest {

    private static final String PACKAGE = "org.example.installed";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runnable::run makes AsyncTasks run on the calling thread, so their work is done before
        // the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(app).clearStartedServices();
    }

    /**
     * Apk clean needs both a mode that lets the user decide and the user's own switch set to true.
     */
    private static void turnApkCleanOn(Context context) {
        // remote mode 2: the user's switch decides
        context.getSharedPreferences(AdPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AdPreferences.KEY_APK_CLEAN_MODE, "20911").commit();
        AdPreferences.setAppCleanEnabled(context, true);
    }

    @Test
    public void packageBroadcastsReachTheReceiverWhichDoesNothingWithApkCleanOff() {
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PACKAGE));
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PACKAGE));
        for (Intent broadcast : new Intent[] {added, removed}) {
            // queryBroadcastReceivers resolves each broadcast against the manifest, so this checks
            // the receiver's intent filters, not its code.
            assertEquals(ApChaReceiver.class.getName(), app.getPackageManager()
                    .queryBroadcastReceivers(broadcast, 0).get(0).activityInfo.name);
        }

        // With apk clean off, the direct call must start no service.
        new ApChaReceiver().onReceive(app, added);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void receiverOpensInstallCleanForThePackageAndCleanGoesOnToTheResultPage() {
        turnApkCleanOn(app);
        // the receiver compares the action with its hidden string: "" stands for it here
        new ApChaReceiver().onReceive(app,
                new Intent(StringDecoder.decode(""), Uri.parse("package:" + PACKAGE)));
        assertEquals(SupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // 200 ms of looper time let the delayed start of ApCleActivity run; the package name
        // travels under the hidden extra key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent clean = shadowOf(app).getNextStartedActivity();
        assertEquals(ApCleActivity.class.getName(), clean.getComponent().getClassName());
        assertEquals(PACKAGE, clean.getStringExtra(StringDecoder.decode("")));

        ApCleActivity activity = Robolectric.buildActivity(ApCleActivity.class, clean).setup().get();
        // ApCleActivity shows its prompt as a dialog whose lower text names the package.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tv_below)).getText().toString().contains(PACKAGE));
        dialog.findViewById(R.id.tv_clean).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SrtActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(8, result.getIntExtra(StringDecoder.decode(""), 0));
        // The activity finishes itself once it has handed off to the result page.
        assertTrue(activity.isFinishing());
    }
}
