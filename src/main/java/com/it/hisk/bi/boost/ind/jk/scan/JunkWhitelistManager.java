/*
 * Keeps the junk-scan whitelist. Construction loads package-name sets from helper classes and from
 * the junk database. Once registered on the default EventBus, it stores whitelist entries in the
 * junkwhitelist table and per-package ignore or restore choices in userigorelist. The
 * ignoredPackages and restoredPackages sets follow those rows, and each write changes the table
 * first and the sets after. Requests are answered by posting a reply with the merged whitelist,
 * the system package set and a patch list. Callers go through getInstance with a context first,
 * call register to get events, and call release to drop the singleton.
 */
package com.it.hisk.bi.boost.ind.jk.scan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.it.hisk.bi.boost.cmon.util.PackageUtils;
import com.it.hisk.bi.boost.cmon.util2.ProcessCheckedEvent;
import com.it.hisk.bi.boost.cmon.util2.WhitelistRequestEvent;
import com.it.hisk.bi.boost.cmon.util2.Keywords;
import com.it.hisk.bi.boost.cmon.util2.WhitelistEntryEvent;
import com.it.hisk.bi.boost.cmon.util2.WhitelistReplyEvent;
import com.it.hisk.bi.boost.cmon.util2.ProcessUncheckedEvent;
import com.it.hisk.bi.boost.ind.processes.bean.ProcessKiller;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JunkWhitelistManager {

    private static Context appContext = null;
    private static JunkWhitelistManager instance = null;

    /**
     * Database obtained through dbHelper; its only other use below is the null check that gates
     * patch entries in onEventAsync.
     */
    private SQLiteDatabase packageDb = null;
    /**
     * Database holding the junkwhitelist and userigorelist tables; every read below returns an
     * empty result and every write does nothing while it is null.
     */
    private SQLiteDatabase junkDb = null;
    /**
     * Loaded from Keywords at construction and merged into getWhitelistedPackages.
     */
    private Set<String> whitelistPackages = new HashSet<>();
    /**
     * System package names from PackageUtils; merged into the whitelist and also sent as a
     * separate field in each reply.
     */
    private Set<String> systemPackages = new HashSet<>();
    /**
     * Target package names plus the default launcher, when one is found.
     */
    private Set<String> defaultWhitelist = new HashSet<>();
    // Packages stored with state 1 in userigorelist
    private Set<String> ignoredPackages = new HashSet<>();
    // Packages stored with state 2 in userigorelist
    private Set<String> restoredPackages = new HashSet<>();
    /**
     * Cursor kept in a field by queryPackageNames and queryNames, while the other readers use a
     * local cursor.
     */
    private Cursor cursor = null;

    /**
     * Field initializers run before the constructor body, so this sees the appContext that
     * getInstance stored just before calling new.
     */
    private DatabaseManager dbHelper = new DatabaseManager(appContext);

    /**
     * Both databases are opened before getIgnoredSet and getStoredPackages run, because those read
     * junkDb and would return empty sets if it were still null.
     */
    public JunkWhitelistManager() {
        // Open database
        packageDb = dbHelper.getDatabase(StringDecoder.decode(
                ""
        ));
        junkDb = com.it.hisk.bi.boost.cmon.util.DatabaseManager.getInstance(appContext).getDatabase(StringDecoder.decode(
                ""
        ));
        defaultWhitelist = PackageUtils.getTargetPackageNames();
        String defaultLauncher = ProcessKiller.getLauncherPackage(appContext);
        // Skipped when no launcher package is resolved, so no null is added here.
        if (defaultLauncher != null) {
            defaultWhitelist.add(defaultLauncher);
        }
        whitelistPackages = Keywords.getKeywords();
        systemPackages = PackageUtils.getSystemPackageNames(appContext);
        // Ignored packages
        ignoredPackages = getIgnoredSet();
        // Restored packages
        restoredPackages = getStoredPackages();
    }

    /**
     * Lazily creates the single instance; the context from the first call is kept, and later
     * contexts are ignored until release clears the instance.
     */
    public static synchronized JunkWhitelistManager getInstance(Context context) {
        if (null == instance) {
            // Must be assigned before new, since the dbHelper initializer and the constructor both
            // read appContext.
            appContext = context;
            instance = new JunkWhitelistManager();
        }
        return instance;
    }

    // Marks a package as ignored by the user
    private synchronized final void markIgnored(String packageName) {
        // With a null name or no database nothing is stored. Otherwise state 1 is written with
        // insert or replace, and only after the SQL succeeds does the name move from
        // restoredPackages to ignoredPackages, so a failed write leaves both sets as they were.
        if (junkDb == null || packageName == null) {
            return;
        }
        try {
            junkDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,1);commit;",
                    new Object[]{packageName});
            ignoredPackages.add(packageName);
            restoredPackages.remove(packageName);
        } catch (Exception e) {
        }
    }

    // Add data to whitelist
    private synchronized final void addPackageWhitelist(String patchName, String packageName, String description) {
        try {
            // Type 2 rows are keyed by patch and package: the delete drops any earlier row for the
            // same pair, so adding it again replaces its description instead of leaving a
            // duplicate. Failures are swallowed.
            if (junkDb != null) {
                // Delete before saving
                junkDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=2;",
                        new Object[]{patchName, packageName});
                junkDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,2);commit;",
                        new Object[]{patchName, packageName, description});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same delete-then-insert pattern for type 1 rows, which are keyed by patch name alone and
     * store no package or description.
     */
    private synchronized final void addPatchWhitelist(String patchName) {
        try {
            if (junkDb != null) {
                // Delete before saving
                junkDb.execSQL("delete from  junkwhitelist where patch=? and type=1;",
                        new Object[]{patchName});
                junkDb.execSQL("insert into junkwhitelist(patch,type) values(?,1);commit;",
                        new Object[]{patchName});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as addPackageWhitelist but for type 3 rows; the type value keeps them apart from type 2
     * rows with the same patch and package.
     */
    private synchronized final void addTypedWhitelist(String patchName, String packageName, String description) {
        try {
            if (junkDb != null) {
                // Delete before saving
                junkDb.execSQL("delete from  junkwhitelist where patch=? and package=? and type=3;",
                        new Object[]{patchName, packageName});
                junkDb.execSQL("insert into junkwhitelist(patch,package,descript,type) values(?,?,?,3);commit;",
                        new Object[]{patchName, packageName, description});
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of markIgnored: writes state 2, then moves the name from ignoredPackages to
     * restoredPackages, so a package handled here ends up in exactly one of the two sets.
     */
    private synchronized final void markRestored(String packageName) {
        if (junkDb == null || packageName == null) {
            return;
        }
        try {
            // Add to database
            junkDb.execSQL("insert or replace into userigorelist(pkgname,state) values(?,2);commit;",
                    new Object[]{packageName});
            // Remove from set
            ignoredPackages.remove(packageName);
            restoredPackages.add(packageName);
        } catch (Exception e) {
        }
    }

    // Register
    public void register() {
        // The isRegistered check stops a second call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds a new list each call. Ignored, keyword and system packages are appended in turn, so a
     * name found in several sets appears more than once, and then removeAll drops every copy of
     * any restored name. Example: ignored {a}, keywords {a, b}, system {c}, restored {b} gives a,
     * a, c.
     */
    public final synchronized List<String> getWhitelistedPackages() {
        List<String> list = new ArrayList<>();
        try {
            list.addAll(ignoredPackages);
            list.addAll(whitelistPackages);
            list.addAll(systemPackages);
            list.removeAll(restoredPackages);
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Runs a decoded query with one decoded argument and collects the first column of every row in
     * order; with no database, or on any exception, it returns whatever was collected so far.
     */
    public final synchronized List<String> getSavedPatches() {
        List<String> list = new ArrayList<>();
        try {
            if (junkDb != null) {
                Cursor cursor = junkDb.rawQuery(StringDecoder.decode(
                        ""
                ), new String[]{StringDecoder.decode(
                        ""
                )});
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(0);
                    list.add(packageName);
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return list;
    }

    // Get ignored packages
    public final synchronized Set<String> getIgnoredSet() {
        // Called by the constructor to fill ignoredPackages; each row's first column goes into a
        // set, so repeated values collapse to one.
        Set<String> set = new HashSet<>();
        try {
            if (junkDb != null) {
                Cursor cursor = junkDb.rawQuery(StringDecoder.decode(
                        ""
                ), new String[]{StringDecoder.decode(
                        ""
                )});
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(0);
                    set.add(packageName);
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return set;
    }

    /**
     * Unlike the rawQuery readers, this calls query with a decoded table, column list, selection
     * and argument, then reads each row's value from the column found by its decoded name, keeping
     * the cursor in the shared field.
     */
    public final synchronized List<String> queryPackageNames() {
        List<String> list = new ArrayList<>();
        try {
            String sql = StringDecoder.decode(
                    ""
            );
            if (junkDb != null) {
                cursor = junkDb.query(sql, new String[]{StringDecoder.decode(
                        ""
                )}, StringDecoder.decode(
                        ""
                ), new String[]{StringDecoder.decode(
                        ""
                )}, null, null, null, null);
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(
                            ""
                    )));
                    list.add(packageName);
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Raw query with no arguments; like queryPackageNames, it keeps the cursor in the shared field
     * and reads a column found by name.
     */
    public final synchronized List<String> queryNames() {
        List<String> list = new ArrayList<>();
        try {
            if (junkDb != null) {
                cursor = junkDb.rawQuery(StringDecoder.decode(
                        ""
                ), null);
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(
                            ""
                    )));
                    list.add(packageName);
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Collects rows the same way as getSavedPatches, with its own query; its result goes into
     * stored-kind replies.
     */
    public final synchronized List<String> getStoredPatches() {
        List<String> list = new ArrayList<>();
        try {
            if (junkDb != null) {
                Cursor cursor = junkDb.rawQuery(StringDecoder.decode(
                        ""
                ), new String[]{StringDecoder.decode(
                        ""
                )});
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(0);
                    list.add(packageName);
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Fills restoredPackages at construction; results go into a set, so duplicates collapse.
     */
    public final synchronized Set<String> getStoredPackages() {
        Set<String> set = new HashSet<>();
        try {
            if (junkDb != null) {
                Cursor cursor = junkDb.rawQuery(StringDecoder.decode(
                        ""
                ), new String[]{StringDecoder.decode(
                        ""
                )});
                while (cursor.moveToNext()) {
                    String packageName = cursor.getString(0);
                    set.add(packageName);
                }
                cursor.close();
            }
        } catch (Exception e) {
        }
        return set;
    }

    // Release
    public void release() {
        // Clearing instance makes the next getInstance build a new manager with freshly loaded
        // sets; this object is also unregistered, so it stops getting events.
        instance = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * ASYNC delivery runs handlers on EventBus background threads, so several can run at once; the
     * synchronized writers serialize database and set access on this instance. The entry type
     * picks the writer: a patch entry is written only while packageDb is open, and a type matching
     * none of the three constants writes nothing.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(WhitelistEntryEvent entry) {
        if (WhitelistEntryEvent.TYPE_PATCH == entry.getType() && packageDb != null) {
            addPatchWhitelist(entry.getPatchName());
        }
        if (WhitelistEntryEvent.TYPE_PACKAGE == entry.getType()) {
            addPackageWhitelist(entry.getPatchName(), entry.getPackageName(), entry.getDescription());
        }
        if (WhitelistEntryEvent.TYPE_TYPED == entry.getType()) {
            addTypedWhitelist(entry.getPatchName(), entry.getPackageName(), entry.getDescription());
        }
    }

    /**
     * The event label is used as the package name to mark ignored; any exception is dropped.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessUncheckedEvent event) {
        try {
            markIgnored(event.getLabel());
        } catch (Exception e) {
        }
    }

    /**
     * The label is taken as a package name and marked restored, which undoes an earlier ignore in
     * both the table and the sets.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ProcessCheckedEvent event) {
        try {
            markRestored(event.getLabel());
        } catch (Exception e) {
        }
    }

    /**
     * Both replies carry the merged whitelist and systemPackages and differ only in the patch list
     * and kind they carry; a kind matching neither constant posts nothing.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(WhitelistRequestEvent request) {
        if (WhitelistRequestEvent.getKind() == WhitelistRequestEvent.KIND_STORED) {
            EventBus.getDefault().post(new WhitelistReplyEvent(getWhitelistedPackages(), systemPackages, getStoredPatches(), WhitelistReplyEvent.KIND_STORED));
        }
        if (WhitelistRequestEvent.getKind() == WhitelistRequestEvent.KIND_SAVED) {
            EventBus.getDefault().post(new WhitelistReplyEvent(getWhitelistedPackages(), systemPackages, getSavedPatches(), WhitelistReplyEvent.KIND_SAVED));
        }
    }
}
