/*
 * Exercises the app's main screens under Robolectric: the splash hand-off to MnActivity, the
 * navigation drawer and tool tiles, the SettingActivity switches, the feature tips dialog on the
 * home screen and the junk-clean result page. Most tests take the next started activity from the
 * application's shadow. Several seed AdPreferences with a remote mode string before building an
 * activity, because the screens read it when they are created.
 */
package com.it.hisk.bi.boost.mnai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.appmanager.AppManrActiv;
import com.it.hisk.bi.boost.cmon.WebActivity;
import com.it.hisk.bi.boost.ind.junk.CnFishActivity;
import com.it.hisk.bi.boost.ind.junk.JkCanActivity;
import com.it.hisk.bi.boost.ind.processboost.BstActivity;
import com.it.hisk.bi.boost.wiot.aplck.PswSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {

    /**
     * Pops the next activity intent the application recorded and names it by its component class,
     * or by its action when it has no component, as with a chooser. If nothing was started, next
     * is null and the call throws.
     */
    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void splashHandsOverToHome() {
        Robolectric.buildActivity(SrtActivity.class).setup();
        // Three seconds of main-looper time let the splash screen's delayed hand-off fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MnActivity.class.getName(), nextStarted());
    }

    @Test
    public void drawerItemsAndToolsOpenTheirScreens() {
        MnActivity home = Robolectric.buildActivity(MnActivity.class).setup().get();
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        // items and opened are paired by index, so both arrays must keep the same order; the email
        // item opens a chooser, which nextStarted reports by its action.
        int[] items = {R.id.nav_privacy, R.id.nav_about, R.id.nav_email, R.id.nav_setting};
        String[] opened = {WebActivity.class.getName(), AtActivity.class.getName(),
                Intent.ACTION_CHOOSER, SettingActivity.class.getName()};
        for (int i = 0; i < items.length; i++) {
            // nextStarted pops one intent per item, so an item that started two activities would
            // shift every later comparison.
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(opened[i], nextStarted());
        }
        // Tool tiles and their screens are paired by index in the same way.
        int[] tools = {R.id.rl_main_boost, R.id.rl_main_clean, R.id.rl_main_appmanager, R.id.rl_main_applock};
        Class<?>[] screens = {BstActivity.class, JkCanActivity.class, AppManrActiv.class, PswSetActivity.class};
        for (int i = 0; i < tools.length; i++) {
            home.findViewById(tools[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted());
        }
    }

    @Test
    public void settingsSwitchStaysOnWhenTheScreenOpensAgain() {
        // remote mode 2: the user decides and the row shows (fields split by a hidden, empty separator)
        RuntimeEnvironment.getApplication().getSharedPreferences(AdPreferences.PREFS_NAME, 0).edit()
                .putString(AdPreferences.KEY_CHARGE_LOCK_MODE, "20911").commit();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_boost_charge_on_off).getVisibility());
        // The click stores the user's charge-lock choice; the second SettingActivity built below
        // must read it back, which shows that the choice outlives the first instance.
        settings.findViewById(R.id.img_off_on).performClick();

        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView boostSwitch = (ImageView) settings.findViewById(R.id.img_off_on);
        // getCreatedFromResId tells which drawable resource the image was loaded from, so the
        // assertion checks the picture the switch shows.
        assertEquals(R.drawable.switch_on, shadowOf(boostSwitch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void appCleanSwitchShowsTheStoredChoiceNotTheRemoteMode() {
        // remote mode 1 turns apk clean on by itself; the user's stored choice is still off
        RuntimeEnvironment.getApplication().getSharedPreferences(AdPreferences.PREFS_NAME, 0).edit()
                .putString(AdPreferences.KEY_APK_CLEAN_MODE, "10000").commit();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ImageView appCleanSwitch = (ImageView) settings.findViewById(R.id.f1_appclean_img_off_on);
        assertEquals(R.drawable.switch_off, shadowOf(appCleanSwitch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void homeOffersTheFeaturesTheUserDecidesAndTurnsOnTheCheckedOne() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<MnActivity> home = Robolectric.buildActivity(MnActivity.class).setup();
        // With empty preferences no feature qualifies, so no dialog appears; the first home is
        // then destroyed so that the next setup builds a new activity.
        assertNull(ShadowDialog.getLatestDialog());
        home.pause().stop().destroy();

        // remote modes 2 (the user decides) for the shortcut and apk clean, both still off
        app.getSharedPreferences(AdPreferences.PREFS_NAME, 0).edit()
                .putString(AdPreferences.KEY_SHORTCUT_MODE, "20000")
                .putString(AdPreferences.KEY_APK_CLEAN_MODE, "20000").commit();
        home = Robolectric.buildActivity(MnActivity.class).setup();
        // The latest dialog is now the tips dialog of the second home, listing the two mode-2
        // features in the order shortcut, then apk clean.
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        ListView list = (ListView) tips.findViewById(R.id.lv_tips);
        assertEquals(2, list.getAdapter().getCount());
        // getView is called on the adapter directly with no view to reuse, so each row is built as
        // the list itself would build it.
        TextView shortcut = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        TextView apkClean = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.title);
        assertEquals(app.getString(R.string.tips_shortcut), shortcut.getText().toString());
        assertEquals(app.getString(R.string.tips_apk_clean), apkClean.getText().toString());

        // Clicking the apk-clean row checks it; apply then turns on only the checked feature and
        // closes the dialog, so the shortcut stays off.
        apkClean.performClick();
        tips.findViewById(R.id.bt_apply).performClick();
        assertTrue(AdConfigChecker.isApkCleanOn(app));
        assertFalse(AdConfigChecker.isShortcutOn(app));
        assertFalse(tips.isShowing());
        home.pause().stop().destroy();
    }

    @Test
    public void resultPageShowsTheSizeItsCallerPassed() {
        // The size goes under the hidden extra key, and the page is expected to show it exactly as
        // given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CnFishActivity.class)
                .putExtra(StringDecoder.decode(""), "12.5MB");
        Activity page = Robolectric.buildActivity(CnFishActivity.class, intent).setup().get();
        assertEquals("12.5MB", ((TextView) page.findViewById(R.id.scan_junk_size)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_complete_tips).getVisibility());

        // Without that extra, the page hides the clean description row.
        page = Robolectric.buildActivity(CnFishActivity.class).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.ll_clean_des).getVisibility());
    }
}
