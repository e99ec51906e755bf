/*
 * Drives the quick-boost shortcut from end to end: SrtCtActivity started with the launcher icon's
 * source bounds, its timed hand-off to SrtActivity, and the settings switch that pins the
 * shortcut. Robolectric's paused main looper is advanced by hand so that the delayed steps run.
 */
package com.it.hisk.bi.boost.mnai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Rect;
import android.os.Looper;

import com.it.hisk.bi.boost.cmon.QukFishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SrtCtActivityTest {

    @Test
    public void shortcutPlaysItsRocketOverTheIconThenAsksForTheQuickBoostResultPage() {
        Intent shortcut = new Intent();
        // The bounds stand for the icon on screen and form a 144 by 144 pixel square (244 - 100,
        // 544 - 400), which is the width the rocket view is expected to take.
        shortcut.setSourceBounds(new Rect(100, 400, 244, 544));
        SrtCtActivity activity = Robolectric.buildActivity(SrtCtActivity.class, shortcut).setup().get();
        assertEquals(144, activity.findViewById(com.it.hisk.bi.boost.R.id.rocket_view).getLayoutParams().width);

        // Five seconds of looper time let the steps the activity posted with a delay run; without
        // this, no next activity would have been started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SrtActivity.class.getName(), next.getComponent().getClassName());
        // every extra key is the hidden string, so the last value put stays: the target page
        assertEquals(QukFishActivity.class.getSimpleName(), next.getStringExtra(StringDecoder.decode("")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsShortcutSwitchPinsTheQuickBoost() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(com.it.hisk.bi.boost.R.id.img_short_off_on).performClick();
        // get(0) reads the first pinned shortcut from the shadow ShortcutManager and throws if the
        // click pinned none.
        ShortcutInfo pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class)
                .getPinnedShortcuts().get(0);
        assertEquals(SrtCtActivity.class.getName(), pinned.getIntent().getComponent().getClassName());
    }
}
