/*
 * Checks two AppInfoUtil helpers: an APK path with no package info is labelled by its file name,
 * and control characters become spaces.
 */
package com.it.hisk.bi.boost.cmon.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppInfoUtilTest {

    @Test
    public void apkWithoutPackageInfoIsLabelledByItsFileName() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("old.apk", AppInfoUtil.getApkLabel(context, "/sdcard/Download/old.apk"));
    }

    @Test
    public void controlCharactersBecomeSpaces() {
        // Tab (0x09) and DEL (0x7f) are each replaced by one space.
        assertEquals("a b c", AppInfoUtil.stripControlChars("a\tb\u007fc"));
    }
}
