/*
 * Drives AppManrActiv against Robolectric's package manager. One user app and one system app are
 * installed. The default tab lists only the user app, and the system tab lists only system apps.
 * After the package is removed and the removal broadcast is sent, the app is gone both from the
 * shown list and from the user tab's list when it is opened again.
 */
package com.it.hisk.bi.boost.appmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.it.hisk.bi.boost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppManrActivTest {

    /**
     * Registers a fake package with the shadow package manager. nonLocalizedLabel gives the app a
     * label without string resources, and FLAG_SYSTEM decides which tab lists it.
     */
    private static void install(String packageName, boolean system) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = packageName;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Reads package names straight from the adapter in its own order. Every item must be an
     * AppInfo, or the cast fails.
     */
    private static List<String> listed(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(((AppInfo) adapter.getItem(i)).getPackageName());
        }
        return names;
    }

    @Test
    public void listsInstalledAppsByTabAndDropsARemovedOne() throws Exception {
        install("com.example.notes", false);
        install("com.example.dialer", true);
        AppManrActiv activity = Robolectric.buildActivity(AppManrActiv.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.user_listview);
        // the apps load on a thread of their own, then post back to the main thread
        for (int i = 0; i < 500 && list.getAdapter().getCount() == 0; i++) {
            // The loop polls at most 500 times, 10 ms apart (about 5 s), and stops once a row
            // arrives. Each idle runs whatever the loading thread has posted to the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the non-system app shows on the default tab.
        assertEquals("[com.example.notes]", listed(list).toString());

        // The system tab swaps the list to FLAG_SYSTEM apps: the dialer appears and notes drops
        // out.
        activity.findViewById(R.id.system_app).performClick();
        assertEquals(true, listed(list).contains("com.example.dialer"));
        assertEquals(false, listed(list).contains("com.example.notes"));

        activity.findViewById(R.id.user_app).performClick();
        // The package leaves the package manager before the broadcast, so no later reload can
        // bring it back.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.example.notes");
        // the receiver's action, data scheme and separator are hidden strings (""), so this is
        // the broadcast it takes: action "", data "<separator><package>"
        activity.sendBroadcast(new Intent("", Uri.parse(":com.example.notes")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", listed(list).toString());
        // Opening the user tab again must still give an empty list, so the removal holds beyond
        // the broadcast's own update.
        activity.findViewById(R.id.user_app).performClick();
        assertEquals("[]", listed(list).toString());
    }
}
