/*
 * Gives the package-name sets the cleaners consult: two drawn from the shared StorageUtils sets
 * and one built from the apps installed on the device.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * Package name sets the cleaners leave alone
 */
public class PackageUtils {

    public static Set<String> getWhitelistedPackageNames() {
        // Hands out the StorageUtils set itself rather than a copy, so any change a caller makes
        // is seen by every other user of that set.
        return StorageUtils.keywordSet;
    }

    // A new set each time: callers add to it
    public static Set<String> getTargetPackageNames() {
        return new HashSet<String>(StorageUtils.scanTargetSet);
    }

    public static Set<String> getSystemPackageNames(Context context) {
        Set<String> names = new HashSet<String>();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // An app counts as a system package when FLAG_SYSTEM is set in its flags; passing 0
            // above asks the package manager for no extra data.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                names.add(info.packageName);
            }
        }
        return names;
    }
}
