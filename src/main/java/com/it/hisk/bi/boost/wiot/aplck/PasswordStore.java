/*
 * Keeps the locked package names as one string set in this class's private SharedPreferences.
 * Reads and writes hold a static lock shared by all instances, so two stores never interleave a
 * read-modify-write. Only a real change is saved and notified.
 */
package com.it.hisk.bi.boost.wiot.aplck;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * The persistent set of locked package names.
 * Each change notifies the URI that {@link AppLockService} observes.
 */
public class PasswordStore {

    private static final String KEY_PACKAGES = "packages";

    private static final Object LOCK = new Object();

    private Context context;
    private SharedPreferences prefs;

    public PasswordStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PasswordStore.class.getName(), Context.MODE_PRIVATE);
    }

    /**
     * The locked package names, never null
     */
    public List<String> getLockedPackages() {
        synchronized (LOCK) {
            // Returns a fresh list, so callers may change it freely; its order follows the stored
            // set and is not fixed.
            return new ArrayList<String>(prefs.getStringSet(KEY_PACKAGES, Collections.<String>emptySet()));
        }
    }

    public void addLockedPackage(String packageName) {
        update(packageName, true);
    }

    public void removeLockedPackage(String packageName) {
        update(packageName, false);
    }

    private void update(String packageName, boolean locked) {
        synchronized (LOCK) {
            // The stored set is copied before changing it, since the instance returned by
            // getStringSet must not be modified.
            Set<String> packages = new HashSet<String>(prefs.getStringSet(KEY_PACKAGES, Collections.<String>emptySet()));
            // Adding a name already present, or removing one that is absent, returns false, so
            // nothing is written and no one is notified.
            boolean changed = locked ? packages.add(packageName) : packages.remove(packageName);
            if (!changed) {
                return;
            }
            // apply updates the in-memory value at once and writes to disk in the background.
            prefs.edit().putStringSet(KEY_PACKAGES, packages).apply();
        }
        // The change is announced outside the lock, on a URI made of a StringDecoder prefix plus
        // this class's name.
        context.getContentResolver().notifyChange(
                Uri.parse(StringDecoder.decode("") + PasswordStore.class.getName()), null);
    }
}
