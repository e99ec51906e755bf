package com.it.hisk.bi.boost.cmon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.it.hisk.bi.boost.cmon.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    // ApLokActivity writes the flag, MnActivity, AdResultActivity and ResidentNotification read it
    @Test
    public void aBooleanSavedOnceIsWhatEveryGetterReads() {
        AppUtils.saveBoolean(context, "flag", false);
        assertFalse(AppUtils.getBoolean(context, "flag", true));
        assertFalse(AppUtils.getBoolean2(context, "flag", true));
        assertFalse(AppUtils.getBooleanPref(context, "flag", true));
    }

    // SupportService reads one key as String, Integer, Boolean and Long; SrtActivity and BstActivity write it
    @Test
    public void getPreferenceAnswersInTheTypeAskedFor() {
        assertEquals(Long.valueOf(0), (Long) AppUtils.getPreference(context, PrefKeys.prefKey01, "k", Long.class, 0));
        AppUtils.savePreference(context, PrefKeys.PREFS_NAME, "k", false);
        assertEquals(Integer.valueOf(0), (Integer) AppUtils.getPreference(context, PrefKeys.prefKey01, "k", Integer.class, 0));
        assertEquals(Boolean.FALSE, AppUtils.getPreference(context, PrefKeys.prefKey01, "k", Boolean.class, true));
        AppUtils.savePreference(context, PrefKeys.PREFS_NAME, "k", Long.valueOf(1234L));
        assertEquals(Long.valueOf(1234L), (Long) AppUtils.getPreference(context, PrefKeys.prefKey01, "k", Long.class, 0));
    }

    // ApChaReceiver keeps the label when an app is installed and names it by that label once it is gone
    @Test
    public void anUninstalledAppIsNamedByTheLabelKeptAtInstall() {
        AppUtils.putIfAbsent(context, "com.example.game", "Game");
        AppUtils.putIfAbsent(context, "com.example.game", "Other");
        assertEquals("Game", AppUtils.removeStoredValue(context, "com.example.game"));
        assertNull(AppUtils.removeStoredValue(context, "com.example.game"));
    }

    @Test
    public void theShortcutOpensTheQuickClean() {
        AppUtils.createShortcutIfNeeded(context);
        List<ShortcutInfo> pinned = context.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("com.it.hisk.bi.boost.mnai.SrtCtActivity", pinned.get(0).getIntent().getComponent().getClassName());
    }

    // BstActivity shows the number and parses it back as an int; the unit comes from getUnitIndex
    @Test
    public void sizeIsAWholeNumberInTheUnitOfItsIndex() {
        long bytes = 5L * 1024 * 1024 + 300 * 1024;
        assertEquals(2, FileSizeFormatter.getUnitIndex(bytes));
        assertEquals(5, Integer.parseInt(FileSizeFormatter.formatSize(bytes)));
        assertEquals(3, FileSizeFormatter.getUnitIndex(3L * 1024 * 1024 * 1024));
        assertEquals(0, FileSizeFormatter.getUnitIndex(1000));
    }
}
