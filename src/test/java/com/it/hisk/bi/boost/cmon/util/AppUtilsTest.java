package com.it.hisk.bi.boost.cmon.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppUtilsTest {

    // ApChaReceiver's label and package extras share one hidden ("") key, so its intents cannot show the label
    @Test
    public void anUninstalledAppIsNamedByTheLabelKeptAtInstall() {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.putIfAbsent(context, "com.example.game", "Game");
        AppUtils.putIfAbsent(context, "com.example.game", "Other");
        assertEquals("Game", AppUtils.removeStoredValue(context, "com.example.game"));
        assertNull(AppUtils.removeStoredValue(context, "com.example.game"));
    }

    // BstActivity, which shows the number and parses it back as an int, stops under test in PopMenu's
    // getSystemService with a hidden ("") name
    @Test
    public void sizeIsAWholeNumberInTheUnitOfItsIndex() {
        long bytes = 5L * 1024 * 1024 + 300 * 1024;
        assertEquals(2, FileSizeFormatter.getUnitIndex(bytes));
        assertEquals(5, Integer.parseInt(FileSizeFormatter.formatSize(bytes)));
        assertEquals(3, FileSizeFormatter.getUnitIndex(3L * 1024 * 1024 * 1024));
        assertEquals(0, FileSizeFormatter.getUnitIndex(1000));
    }

    // JunkScanner's other call (utility flag off) stops first at a hidden ("") keyword every path contains
    @Test
    public void aFolderOnTheExclusionListIsExcluded() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> list = Arrays.asList("/sdcard/keep", "/sdcard/photos");
        assertTrue(FileCleaner.isExcluded(context, "/sdcard/photos", list, true));
        assertFalse(FileCleaner.isExcluded(context, "/sdcard/cache", list, true));
    }
}
