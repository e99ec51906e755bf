/*
 * Finds removable files on shared storage and posts each finding as a JunkItem on the EventBus.
 * start() launches up to four threads: package size queries, configured path and vendor-folder
 * checks, stored residual rules with per-app cache folders and a storage walk, and the rule lists
 * of installed packages. Each thread ends by posting a ScanPartDoneEvent with its own number, and
 * every result or done post is dropped once a newer scanner exists or stop() has run. The threads
 * share the stopped flag, installedApps, the whitelist and pathsToDelete, which is replaced under
 * the scanner's lock for each group so each posted item keeps its own set.
 */
package com.it.hisk.bi.boost.ind.jk.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.cmon.bean.RunningProcessBean;
import com.it.hisk.bi.boost.cmon.util.AppEntry;
import com.it.hisk.bi.boost.cmon.util.AppInfoUtil;
import com.it.hisk.bi.boost.cmon.util.FileCleaner;
import com.it.hisk.bi.boost.cmon.util.PathRule;
import com.it.hisk.bi.boost.cmon.util.ProcessMonitor;
import com.it.hisk.bi.boost.cmon.util.ConfigLoader;
import com.it.hisk.bi.boost.cmon.util.StringLists;
import com.it.hisk.bi.boost.cmon.util.SystemInfoReader;
import com.it.hisk.bi.boost.cmon.util2.JunkWrapper;
import com.it.hisk.bi.boost.cmon.util2.NameHolder;
import com.it.hisk.bi.boost.cmon.util2.ScanStoppedEvent;
import com.it.hisk.bi.boost.cmon.util2.ScanStateEvent;
import com.it.hisk.bi.boost.cmon.util2.ScanPartDoneEvent;
import com.it.hisk.bi.boost.ind.junk.JkCanActivity;
import com.it.hisk.bi.boost.ind.jk.bean.JunkCategory;
import com.it.hisk.bi.boost.ind.jk.bean.JunkOption;
import com.it.hisk.bi.boost.junk.model.JunkItem;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Scans storage for app junk and posts the results as events. */
final class JunkScanner {

    private static final String TAG = JunkScanner.class.getSimpleName();

    /**
     * Supplies resources, the package manager and the application object. scanCacheFolders casts
     * the application context to MyApplication, so a context whose application is another class
     * fails there with a ClassCastException.
     */
    Context context;
    // Incremented for every new scanner; only the newest one may post results
    private static long generation = 0;
    /**
     * Per-package size results for the app-cache item. WaitTask replaces it with a new
     * synchronized list before any query starts, because each CacheSizeObserver is handed this
     * same list while addAppCachesItem later sorts and posts it from the wait thread. It is null
     * until WaitTask has run.
     */
    private List<RunningProcessBean> appCaches;
    /**
     * Package name to its path rules. scanRuleMap reads it for installed packages and
     * loadConfigFromPrefs reads it for stored ones. A rule whose wildcard field is 0 names one
     * exact path under each storage root; any other value is expanded against folder listings by
     * scanRuleFiles or scanRuleFilesWithNames.
     */
    private Map<String, List<PathRule>> ruleMap;
    /**
     * Raw map from a rule path, relative to a storage root, to a list of AppEntry owners.
     * loadConfigFromPrefs reports a path as residual only when no owner is installed, and
     * isPackageRuleInstalled repeats that test for every key that prefix-matches a path.
     */
    private Map packageRules;
    /**
     * Whitelisted absolute paths. With no rule list, matchesRules tests exact membership, so a
     * folder is protected only when its full path, built as a root plus a suffix, is listed
     * exactly. With a rule list, the entries are also tested against wildcard patterns.
     */
    private Set<String> whitelist;
    /**
     * Storage root prefixes, kept by reference rather than copied. Rule paths are appended to them
     * by plain string concatenation; some callers add File.separator first and others rely on the
     * rule path already starting with one.
     */
    private List<String> storageRoots;
    /**
     * Installed package name to label. Most scan methods decide whether a folder belongs to an
     * installed app by looking up keys, through isInstalled or directly. loadConfigFromPrefs also
     * compares a lowercased owner name against the values.
     */
    private Map installedApps;
    /**
     * Folders taken from MyApplication.getLockedSet. In its third phase, scanCacheFolders lists
     * each one level deep for files that end in the decoded token.
     */
    private Set cacheDirs;
    /**
     * Empty folders, log files and temporary files gathered by scanStorageFile. ConfigTask creates
     * all three sets before scanExternalStorage clears and fills them, and each non-empty set
     * becomes one aggregate item.
     */
    private Set emptyFolders;
    private Set logFiles;
    private Set tempFiles;
    /**
     * Configured rule path to its JunkOption. scanAllRules turns each existing path into one group
     * item, and the option's hidden flag picks the collection method.
     */
    private Map<String, JunkOption> pathRules;
    /**
     * Explicit paths checked in the first phase of scanCacheFolders. A path is reported only when
     * it exists, ends in the decoded token and has a parent that is not whitelisted.
     */
    private Set scanDirs;
    /**
     * Set for the group currently being built. Every user assigns a new HashSet under the
     * scanner's lock before collecting and hands that set to the posted item. Replacing the set
     * instead of clearing it leaves a set already given to an earlier item intact while ConfigTask
     * and CacheScanTask both build groups.
     */
    private Set pathsToDelete;

    private PackageManager packageManager;
    /**
     * Strips a matching storage root from absolute paths, so wildcard patterns are tested against
     * root-relative paths. It also supplies the installed-app labels when the caller passes none.
     */
    private ProcessMonitor pathResolver;
    /**
     * Label for the DCIM thumbnails item, read once from resources in the constructor.
     */
    private String thumbnailsFolder;

    /**
     * One thread per scan part, each created once in the constructor. A Java Thread can be started
     * only once, so start() can be called only once per scanner for any part it actually launches.
     */
    private Thread scanThread, searchThread, configThread, waitThread;

    /**
     * True while no package size query is in flight. WaitTask's polling loop ends as soon as this
     * turns true, so every path that gives up on the queries sets it to cut the wait short: no
     * permission, a reflection failure, or stop().
     */
    volatile boolean idle = true;
    /**
     * Makes WaitTask's final posting happen once per start(); start() resets it.
     */
    private boolean finished = false;
    /**
     * Read by every loop and recursion to abandon work, and by the posting helpers to drop output
     * once stop() has run. Being volatile, a stop set on one thread is seen by the scan threads at
     * their next check.
     */
    private volatile boolean stopped = false;
    /**
     * Package size counters reset by queryPackageSizes. totalSize becomes the size of the
     * app-cache item, and processedCount is compared with the installed-package count in WaitTask.
     * This class only resets them; they are package-private, and each CacheSizeObserver is given
     * this scanner.
     */
    long totalSize = 0;
    long sizeSum = 0;
    int processedCount = 0;
    long packageCacheSize = 0;
    /**
     * Start time of the size queries; WaitTask gives up 30000 ms after it.
     */
    private long waitStart = 0;
    /**
     * Start time of the storage walk; scanStorageFile stops descending 30000 ms after it.
     */
    private long scanStart;
    /**
     * This scanner's value of generation at construction. Once a newer scanner is built the two
     * differ, and the posting helpers drop this one's items and part-done events. A scan left
     * running after a restart therefore cannot mix its results into the new one.
     */
    private long instanceId;
    /**
     * Sum of fileSize over the existing category paths in scanAppList, used as the size of that
     * item.
     */
    private long totalJunkSize = 0;

    /**
     * Builds the scanner without starting any thread. dirs, whitelist, ruleMap and packageRules
     * are copied, so later changes by the caller are not seen, and they must be non-null because
     * the collection copy constructors throw NullPointerException on null. roots and pathRuleMap
     * are kept by reference.
     */
    public JunkScanner(Context context, List<String> roots,
                       Map<String, JunkOption> pathRuleMap, Set dirs,
                       Set whitelist, Map installedApps, Map ruleMap,
                       Map packageRules) {

        // Bumped before anything else, so an older scanner still running loses the right to post
        // items and done events as soon as this one exists.
        generation++;

        instanceId = generation;
        this.context = context;
        this.pathResolver = new ProcessMonitor(this.context);
        this.thumbnailsFolder = context.getResources().getString(R.string.thumbnails_folder);

        // A null or empty map means the caller has no list, so the labels are loaded from
        // ProcessMonitor instead; a non-empty map is copied.
        if (installedApps != null && installedApps.size() != 0) {
            this.installedApps = new HashMap(installedApps);
        } else {
            this.installedApps = this.pathResolver.getInstalledAppLabels();
        }

        this.scanDirs = new HashSet(dirs);
        this.storageRoots = roots;
        this.pathRules = pathRuleMap;
        this.whitelist = new HashSet(whitelist);
        this.ruleMap = new HashMap(ruleMap);
        this.packageRules = new HashMap(packageRules);
        // The four parts are only created here. start() decides which of them to launch from
        // JkCanActivity's completion flags.
        this.scanThread = new Thread(new CacheScanTask());
        this.waitThread = new Thread(new WaitTask());
        this.searchThread = new Thread(new SearchTask());
        this.configThread = new Thread(new ConfigTask());
        this.packageManager = context.getPackageManager();
    }

    /**
     * Runs the file-rule part in sequence on its own thread, then posts part 4. The sequence is:
     * explicit files and folder listings, configured path rules with the category, vendor and game
     * folder checks, known vendor folders, and the DCIM thumbnails folder. Most steps check
     * stopped themselves; after a stop the sequence still reaches the final post, which is then
     * suppressed.
     */
    private final class CacheScanTask implements Runnable {
        @Override
        public final void run() {
            scanCacheFolders(JunkScanner.this);
            scanAllRules();
            scanKnownApps(JunkScanner.this);
            scanDcimThumbnails(JunkScanner.this);
            postCacheScanDone(JunkScanner.this);
        }
    }

    /**
     * Starts one size query per installed package, then polls every 50 ms. Polling ends when the
     * processed count reaches the installed-package count, when idle turns true, or after 30 s. It
     * then posts the app-cache item and part 5. For example, with 200 packages and no callbacks
     * arriving, the loop runs about 30000 / 50 = 600 times before the timeout ends it.
     */
    private final class WaitTask implements Runnable {
        @Override
        public final void run() {
            // A fresh synchronized list is made per run, before any query, so every observer
            // created by queryPackageSize receives the same list.
            JunkScanner.this.appCaches = Collections.synchronizedList(new ArrayList<>());
            JunkScanner.queryPackageSizes(JunkScanner.this);
            // Wait for the package size callbacks, at most 30 seconds
            while (JunkScanner.this.processedCount < JunkScanner.this.installedApps.size()
                    && !JunkScanner.this.idle
                    && System.currentTimeMillis() - JunkScanner.this.waitStart <= 30000) {
                try {
                    // The 50 ms sleep sets the polling granularity. An interrupt is only logged,
                    // and the loop polls again.
                    Thread.sleep(50);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // finished keeps the cache item from being posted twice within one start(). idle is
            // set so the queries count as over even when the loop ended on the timeout.
            if (!JunkScanner.this.finished) {
                JunkScanner.this.finished = true;
                JunkScanner.this.idle = true;
                JunkScanner.addAppCachesItem(JunkScanner.this, JunkScanner.this.totalSize);
                // Part 5 is posted only by the newest scanner that has not been stopped. After a
                // stop, stop() has already posted it itself.
                if (JunkScanner.this.instanceId == JunkScanner.generation
                        && !JunkScanner.this.stopped) {
                    EventBus.getDefault().post(new ScanPartDoneEvent(5));
                }
            }
        }
    }

    /**
     * Matches the rule lists of installed packages against storage, then posts part 2.
     */
    private final class SearchTask implements Runnable {
        @Override
        public final void run() {
            JunkScanner.this.scanRuleMap();
            JunkScanner.this.postSearchDone();
        }
    }

    /**
     * Runs three steps in order, then posts part 3: residual rules from stored preferences, the
     * per-app cache folder checks, and the storage walk. A JSON error ends only the first step.
     * Any exception from the walk is caught, so part 3 is still posted.
     */
    private final class ConfigTask implements Runnable {
        @Override
        public final void run() {

            try {
                JunkScanner.loadConfigFromPrefs(JunkScanner.this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JunkScanner.this.scanAllCaches();

            try {
                // The three sets start null, and scanExternalStorage clears them before use, so
                // they must exist before the call.
                JunkScanner.this.emptyFolders = new HashSet();
                JunkScanner.this.logFiles = new HashSet();
                JunkScanner.this.tempFiles = new HashSet();
                JunkScanner.this.scanExternalStorage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            JunkScanner.postConfigDone(JunkScanner.this);
        }
    }

    /**
     * Returns false for every context. As a result, queryPackageSizes skips the size queries on
     * API levels above 22 and only marks itself idle. scanAllCaches also posts the system cache
     * item whenever it found any such folder.
     */
    public static boolean hasPermission(Context context) {
        return false;
    }

    /**
     * Posts the path being examined so the UI can show progress. Unlike the result posts, it
     * checks only stopped and not whether this scanner is the newest.
     */
    private void postScanProgress(String name) {
        if (!stopped) {
            EventBus.getDefault().post(new NameHolder(name));
        }
    }

    /**
     * All part-done posts follow one rule. The number names the part: 2 for this search, 3 for the
     * config part, 4 for the cache scan and 5 for package sizes. It is sent only while this
     * scanner is the newest and not stopped.
     */
    public final void postSearchDone() {
        if ((instanceId == generation) && !stopped) {
            EventBus.getDefault().post(new ScanPartDoneEvent(2));
        }
    }

    static void postConfigDone(JunkScanner scanner) {
        if ((scanner.instanceId == generation) && !scanner.stopped) {
            EventBus.getDefault().post(new ScanPartDoneEvent(3));
        }
    }

    static void postCacheScanDone(JunkScanner scanner) {
        if ((scanner.instanceId == generation) && !scanner.stopped) {
            EventBus.getDefault().post(new ScanPartDoneEvent(4));
        }
    }

    /**
     * Static bridge to postScanProgress for callers that hold only a scanner reference; the same
     * stopped check applies.
     */
    public static void notifyScanProgress(JunkScanner scanner, String msg) {
        scanner.postScanProgress(msg);
    }

    /**
     * Treats the argument as one package name or, when it contains the decoded token, as a list of
     * names. It answers whether any listed name is a key of installedApps. List pieces are trimmed
     * before lookup, a single name is looked up exactly as given, and null or empty input returns
     * false.
     */
    private boolean isInstalled(String packageNames) {
        boolean installed = false;
        if (!TextUtils.isEmpty(packageNames) && packageNames.indexOf(StringDecoder.decode("")) != -1) {
            String[] packages = packageNames.split("");
            if (packages != null) {
                for (String pkg : packages) {
                    // The first piece found installed ends the search; empty pieces are ignored.
                    if (!TextUtils.isEmpty(pkg) && installedApps.containsKey(pkg.trim())) {
                        installed = true;
                        break;
                    }
                }
            }
        } else {
            if (!TextUtils.isEmpty(packageNames) && installedApps.containsKey(packageNames)) {
                installed = true;
            }
        }
        return installed;
    }

    /**
     * Reports one folder under the public DCIM directory as a single item sized by fileSize. The
     * set holds one path, so the trailing break only ends the loop after a successful post. A
     * missing, non-directory or empty folder, or an OutOfMemoryError while listing, moves on
     * without posting anything.
     */
    static void scanDcimThumbnails(JunkScanner scanner) {
        Set<String> dcimFolders = new HashSet<>();
        dcimFolders.add(Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + StringDecoder.decode(""));
        for (String folder : dcimFolders) {
            if (scanner.stopped) break;
            File dir = new File(folder);
            if (!dir.exists() || !dir.isDirectory()) {
                continue;
            }
            try {
                File[] files = dir.listFiles();
                if (files == null || files.length <= 0) {
                    continue;
                }
                scanner.postScanProgress(folder);
                JunkItem item = new JunkItem(10, null,
                        dir.length(), scanner.thumbnailsFolder, 2, true, dir.getPath(), scanner.thumbnailsFolder,
                        dir.getAbsolutePath(), null);
                item.kind = 3;
                // The constructor received dir.length(), the directory entry's own size. Here it
                // is replaced by the total of the whole tree.
                item.size = fileSize(dir);
                item.level = 2;
                scanner.postJunkItem(item);
            } catch (OutOfMemoryError err) {
                continue;
            }
            break;
        }
    }

    /**
     * Finds single files in three sources and posts each as a file item whose selected flag comes
     * from FileCleaner. The sources are the explicit scanDirs paths, one level of each configured,
     * default and extra key folder under every storage root, and one level of each folder in the
     * app's locked set. In every source a file needs a path ending in the decoded token, and a
     * whitelisted parent folder hides every file in it.
     */
    static void scanCacheFolders(JunkScanner scanner) {

        Context appContext = scanner.context.getApplicationContext();
        if (null != appContext) {
            // The cast requires the application object to be MyApplication. If there is no
            // application context, cacheDirs stays as it was and the third phase may be skipped.
            scanner.cacheDirs = ((MyApplication) appContext).getLockedSet();
        }

        // Package names the user excluded. FileCleaner.isExcluded uses them to decide whether a
        // found file starts out selected.
        List excludeAppWhiteList = JunkWhitelistManager.getInstance(appContext).queryPackageNames();
        File file = null;

        for (String folder : (Set<String>) scanner.scanDirs) {
            file = new File(folder);
            if (scanner.stopped) return;
            // The whitelist test goes through the parent folder, so a file is hidden exactly when
            // its containing folder is listed.
            if (file.exists() && folder.endsWith(StringDecoder.decode(""))
                    && !scanner.matchesRules(file.getParentFile().getAbsolutePath(), null)) {
                scanner.postScanProgress(file.getPath());
                scanner.addFileItem(file, !FileCleaner.isExcluded(appContext, file.getParentFile().getAbsolutePath(),
                        excludeAppWhiteList, false));
            }
        }

        // Folder keys from ConfigLoader and DefaultPaths, plus one extra decoded key. Because this
        // is a HashSet, a key supplied by both sources is visited once, and the visiting order is
        // not fixed.
        HashSet pathKeys = new HashSet(ConfigLoader.getInstance().getKeyList());
        pathKeys.addAll(DefaultPaths.get());
        pathKeys.add(StringDecoder.decode(""));
        for (String key : (HashSet<String>) pathKeys) {
            for (String sd : scanner.storageRoots) {
                // A key equal to this decoded value is walked recursively through
                // scanDirRecursive. Every other key is listed only one level deep, so files in its
                // subfolders are not reported.
                if (key.equals(StringDecoder.decode(""))) {
                    scanDirRecursive(new File(sd + key), file, scanner, excludeAppWhiteList, appContext);
                    continue;
                }
                file = new File(sd + key);
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (scanner.stopped)
                            return;
                        // Only regular files directly inside the key folder qualify. Subfolders
                        // are neither entered nor reported for these keys.
                        if (files[i] != null && files[i].exists() && files[i].getAbsolutePath().endsWith(StringDecoder.decode(""))) {
                            if (files[i].isFile()) {
                                if (scanner.matchesRules(files[i].getParentFile().getAbsolutePath(), null)) {
                                    continue;
                                }
                                scanner.postScanProgress(files[i].getPath());
                                // Files in junk-keyword folders are not selected by default
                                if (FileCleaner.containsJunkKeyword(files[i].getParentFile().getAbsolutePath())) {
                                    scanner.addFileItem(files[i], false);
                                } else {
                                    scanner.addFileItem(files[i],
                                            !FileCleaner.isExcluded(appContext, files[i].getParentFile().getAbsolutePath(),
                                                    excludeAppWhiteList, true)
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }

        // Third source: the locked folders, each listed one level deep. A null listing, for
        // example of a missing folder, skips it.
        if (scanner.cacheDirs != null && scanner.cacheDirs.size() > 0) {
            for (String folder : (Set<String>) scanner.cacheDirs) {
                File parentFile = new File(folder);
                File[] files = parentFile.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        if (scanner.stopped) return;
                        if (files[i] != null && files[i].exists() && files[i].getAbsolutePath().endsWith(StringDecoder.decode(""))) {
                            if (files[i].isFile()) {
                                if (scanner.matchesRules(files[i].getParentFile().getAbsolutePath(), null)) {
                                    continue;
                                }
                                scanner.postScanProgress(files[i].getPath());
                                scanner.addFileItem(files[i],
                                        !FileCleaner.isExcluded(appContext, files[i].getParentFile().getAbsolutePath(),
                                                excludeAppWhiteList, true)
                                );
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Depth-first walk used for the one recursive key. Subfolders are entered as they are met, and
     * each file gets the same suffix, whitelist and keyword tests as the one-level listing.
     */
    private static void scanDirRecursive(File parent, File file, JunkScanner scanner,
                                         List<String> excludeAppWhiteList,
                                         Context appContext) {

        File[] fileArray = parent.listFiles();
        if (fileArray != null) {
            int length = fileArray.length;
            for (int i = 0; i < length; i++) {
                File f = fileArray[i];
                if (f.isDirectory()) {
                    scanDirRecursive(f, file, scanner, excludeAppWhiteList, appContext);
                } else {
                    // stopped is checked only for files. After a stop, each level returns at its
                    // next file, and the levels above keep iterating until they meet a file
                    // themselves.
                    if (scanner.stopped)
                        return;
                    if (f != null && f.exists() && f.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
                        if (f.isFile()) {
                            if (scanner.matchesRules(f.getParentFile().getAbsolutePath(), null)) {
                                continue;
                            }
                            scanner.postScanProgress(f.getPath());
                            if (FileCleaner.containsJunkKeyword(f.getParentFile().getAbsolutePath())) {
                                scanner.addFileItem(f, false);
                            } else {
                                scanner.addFileItem(f,
                                        !FileCleaner.isExcluded(appContext, f.getParentFile().getAbsolutePath(),
                                                excludeAppWhiteList, true)
                                );
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns the per-package sizes into one item of kind 1 whose process list is appCaches, sorted
     * by SizeComparator. Nothing is posted when the total is zero or less, which is the case when
     * no size query ran, because queryPackageSizes resets the total to 0.
     */
    static void addAppCachesItem(JunkScanner scanner, long size) {
        if (size > 0L) {
            JunkItem item = new JunkItem(2, null, size, "", 2, true, "", "", "", null);
            item.kind = 1;
            Collections.sort(scanner.appCaches, new SizeComparator());
            item.processes = scanner.appCaches;
            item.size = size;
            scanner.postJunkItem(item);
        }
    }

    /**
     * Posts one file as a type-1 item labelled with AppInfoUtil.getApkLabel for the file and sized
     * by its length. selected becomes the item's checked flag.
     */
    private void addFileItem(File file, boolean selected) {
        postJunkItem(new JunkItem(1, null, file.length(),
                AppInfoUtil.getApkLabel(context, file.getAbsolutePath()),
                2, selected, file.getPath(),
                AppInfoUtil.getApkLabel(context, file.getAbsolutePath()),
                file.getAbsolutePath(), null));
    }

    /**
     * Posts a folder as a type-5 item under groupKey, using label as both titles. The caller
     * supplies the size, usually from fileSize, so the folder is measured once per item.
     */
    private void addFolderItem(File file, String groupKey, String label, long size) {
        postJunkItem(new JunkItem(5, null,
                size, groupKey, 2, true, label, label,
                file.getPath(), null));
    }

    /**
     * Returns the size of a file or of a whole folder tree. Files use File.length; anything else,
     * including a path that does not exist, asks SystemInfoReader for the total under the path.
     * null gives 0.
     */
    private static long fileSize(File file) {
        if (file == null)
            return 0;
        return file.isFile() ? file.length() : SystemInfoReader.getInstance()
                .getSizeInBytes(file.getPath());
    }

    /**
     * Adds the matching entries of one category folder to pathsToDelete. A system category takes
     * every file; any other category takes a file only when its suffix after the last decoded
     * token is in the category's items list. An OutOfMemoryError or StackOverflowError ends the
     * walk of the current folder quietly and keeps what was already added.
     */
    private void collectMatchingFiles(String dirPath, JunkCategory junkCategory,
                                      boolean isCheckable) {
        if (stopped) {
            return;
        }
        File file = new File(dirPath);
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        try {
            File[] files = file.listFiles();
            if (null != files && files.length > 0) {
                for (File pathFile : files) {
                    if (stopped) {
                        return;
                    }
                    if (null != pathFile && pathFile.exists()) {
                        if (pathFile.isDirectory()) {
                            // Subfolders are added and entered only when the category is not
                            // checkable, so a checkable category contributes files from its top
                            // level only.
                            if (!isCheckable) {
                                pathsToDelete.add(pathFile.getAbsolutePath());
                                this.collectMatchingFiles(pathFile.getAbsolutePath(), junkCategory,
                                        isCheckable);
                            }
                        } else {
                            if (junkCategory.system) {
                                pathsToDelete.add(pathFile.getAbsolutePath());
                            } else {
                                if (null != junkCategory.items && junkCategory.items.size() > 0) {
                                    ArrayList list = junkCategory.items;
                                    String fileName = pathFile.getName();
                                    String fileSuffix = "";
                                    // A name without the token, or whose last token is at index 0,
                                    // keeps an empty suffix and matches only if the list contains
                                    // an empty string.
                                    if (fileName.lastIndexOf(StringDecoder.decode("")) != -1
                                            && fileName.lastIndexOf(StringDecoder.decode("")) != 0) {
                                        fileSuffix = fileName.substring(fileName.lastIndexOf(StringDecoder.decode("")) + 1);
                                    }
                                    if (list.contains(fileSuffix)) {
                                        pathsToDelete.add(pathFile.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (OutOfMemoryError e) {
        } catch (StackOverflowError so) {
        }
    }

    /**
     * Handles an app folder whose name matches pattern and that exists, has entries and is not
     * whitelisted. It returns true once it has posted an item for the folder, so scanAllCaches
     * skips its remaining checks. A non-match or a missing, empty or whitelisted folder returns
     * false, and so does any exception, such as a name shorter than four characters.
     */
    private boolean tryAddCacheDir(String appDirName, String parentPath,
                                   String pattern, String cacheLabel, String residualLabel) {
        boolean result = false;
        try {
            if (FileCleaner.regexMatches(pattern, appDirName)) {
                File appDir = new File(parentPath + File.separator + appDirName);
                if (appDir.exists() && appDir.isDirectory()
                        && !isDirEmpty(appDir.getAbsolutePath())
                        && !matchesRules(appDir.getAbsolutePath(), null)) {
                    // The package name is the folder name without its last four characters; for
                    // example, a 20-character name gives its first 16.
                    String packageName = appDirName.substring(0,
                            appDirName.length() - 4);
                    // An installed package gets a checked cache item with cacheLabel. Any other
                    // package falls through and is reported as a residual folder with
                    // residualLabel.
                    if (installedApps.containsKey(packageName)) {
                        addCacheFolderItem(appDir, "", packageName, cacheLabel, true);
                        return true;
                    }
                    // Not installed: report as residual
                    postScanProgress(appDir.getAbsolutePath());
                    addFolderItem(appDir, residualLabel, residualLabel, fileSize(appDir));
                    return true;
                }
            }
            result = false;
        } catch (Exception e) {
        }
        return result;

    }

    /**
     * Builds one item of kind 41 from JunkConfigLoader's category list. For each category whose
     * title is an existing path, the size of that whole path is added to the total. Files are
     * taken as they are, and folders go through collectMatchingFiles. The item's size therefore
     * covers every listed path, not only the collected entries. The method shares the lock with
     * the group blocks so pathsToDelete is not replaced mid-collection, and a stop returns before
     * anything is posted.
     */
    private synchronized void scanAppList() {
        totalJunkSize = 0;
        ArrayList categories = JunkConfigLoader.loadJunkConfigs(this.context);
        if (categories.size() > 0) {
            this.pathsToDelete = new HashSet();
            for (JunkCategory junkCategory : (ArrayList<JunkCategory>) categories) {
                if (this.stopped) {
                    return;
                }
                if (junkCategory != null && !TextUtils.isEmpty(junkCategory.title)) {
                    File file = new File(junkCategory.title);
                    if (file.exists()) {
                        totalJunkSize += fileSize(file);
                        if (file.isDirectory()) {
                            this.collectMatchingFiles(junkCategory.title, junkCategory,
                                    junkCategory.checkable);
                            // A removable category also puts the folder itself into the set, next
                            // to the entries collected from it.
                            if (junkCategory.removable) {
                                this.pathsToDelete.add(junkCategory.title);
                            }
                        } else {
                            this.pathsToDelete.add(junkCategory.title);
                        }
                    }
                }
            }
            // The set and the total are only created and posted when the category list has
            // entries. With no category paths found, no item is posted.
            if (this.pathsToDelete.size() > 0) {
                Set extraSet = this.pathsToDelete;
                long totalSize = this.totalJunkSize;
                JunkItem junkItem = new JunkItem(2, null, 0L, null,
                        2, true, null, "", "", null);
                junkItem.kind = 41;
                junkItem.extraSet = extraSet;
                junkItem.size = totalSize;
                junkItem.level = 2;
                postJunkItem(junkItem);
            }
        }
    }

    /**
     * Resets the size counters and the timer for WaitTask, then asks for the size of every
     * installed package. On API levels above 22 without permission it only marks the scanner idle,
     * and hasPermission never grants permission. Any exception also marks it idle, so the wait
     * ends at once instead of running to the 30 s limit.
     */
    static void queryPackageSizes(JunkScanner scanner) {
        try {
            scanner.idle = false;
            scanner.sizeSum = 0L;
            scanner.totalSize = 0L;
            scanner.processedCount = 0;
            scanner.waitStart = System.currentTimeMillis();
            // LOLLIPOP_MR1 is API 22, so this branch is taken from API 23 on.
            if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) && !hasPermission(scanner.context)) {
                scanner.idle = true;
            } else {
                for (String key : (Set<String>) scanner.installedApps.keySet()) {
                    if (scanner.stopped) {
                        return;
                    }
                    scanner.queryPackageSize(key);
                }
            }
        } catch (Exception e) {
            scanner.idle = true;
            e.printStackTrace();
        }
    }

    // Asks the package manager for the package size through its hidden method
    protected final void queryPackageSize(String packageName) {
        if (packageName == null) {
            return;
        }
        try {
            // From API 17 on, the call also takes a user id, computed as the app's uid divided by
            // the per-user uid range of 100000; for example, a uid of 1010123 gives user 10. Both
            // variants hand a new CacheSizeObserver this scanner, the package name and the shared
            // appCaches list. Any reflection failure marks the scanner idle, which ends WaitTask's
            // polling early.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                packageManager.getClass()
                        .getDeclaredMethod(StringDecoder.decode(""), String.class,
                                int.class, IPackageStatsObserver.class)
                        .invoke(packageManager, packageName, android.os.Process.myUid() / 100000,
                                new CacheSizeObserver(this, packageName, this.appCaches));
            } else {
                packageManager.getClass()
                        .getDeclaredMethod(StringDecoder.decode(""), String.class,
                                IPackageStatsObserver.class)
                        .invoke(packageManager, packageName,
                                new CacheSizeObserver(this, packageName, this.appCaches));
            }
        } catch (Exception localException) {
            this.idle = true;
            localException.printStackTrace();
        }
    }


    /**
     * Reports residual files of packages recorded in preferences, then folders of uninstalled
     * packages from packageRules. Each entry of the stored JSON array gives a package name and a
     * stored description. Both halves skip whitelisted paths and return as soon as they see a
     * stop. A malformed array throws JSONException to ConfigTask, which then continues with the
     * cache folder scan.
     */
    static void loadConfigFromPrefs(JunkScanner scanner) throws JSONException {
        Map storedPackages = new HashMap<>();
        if (scanner.stopped) {
            return;
        }

        SharedPreferences preferences = MyApplication.getInstance().getPrefs();
        MyApplication.getInstance();
        String storedJson = preferences.getString(MyApplication.storedAppsKey, StringDecoder.decode(""));

        // Parsing happens only for a non-empty stored value that also differs from the decoded
        // marker in this check.
        if (!TextUtils.isEmpty(storedJson)
                && !storedJson.equals(StringDecoder.decode(""))) {
            JSONArray jsonArray = new JSONArray(storedJson);
            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String packageName = obj
                        .getString(StringDecoder.decode(""));
                String describePath = obj
                        .getString(StringDecoder.decode(""));
                // Packages present in MyApplication's process map are left out, so only entries
                // absent from it become residual candidates.
                if (!MyApplication.getInstance().getProcessMap()
                        .containsKey(packageName)) {
                    storedPackages.put(packageName, describePath);
                }
            }
        }

        // Residual rules of the stored packages
        Iterator<String> packageList = storedPackages.keySet().iterator();
        while (packageList.hasNext()) {
            String packageName = packageList.next();
            if (scanner.stopped) {
                return;
            }
            if (TextUtils.isEmpty(packageName)) continue;
            packageName = packageName.trim();
            if (storedPackages.get(packageName) == null) continue;

            // The stored description becomes the label of every folder item found for this
            // package.
            String appName = (String) storedPackages.get(packageName);
            if (scanner.ruleMap.containsKey(packageName)) {
                for (PathRule entry : scanner.ruleMap.get(packageName)) {
                    boolean match = false;
                    for (String root : scanner.storageRoots) {
                        // A rule whose resolved path is whitelisted under any root is skipped for
                        // every root.
                        if (scanner.matchesRules(root + entry.path, null)) {
                            match = true;
                            break;
                        }
                    }
                    if (match) {
                        continue;
                    }
                    // Exact path rule
                    if (entry.wildcard == 0) {
                        // An exact rule is checked under every root and reported wherever the path
                        // exists, grouped under the package name with the stored description as
                        // label.
                        scanner.postScanProgress(entry.path);
                        for (String root : scanner.storageRoots) {
                            File file = new File(root + entry.path);
                            long size = fileSize(file);
                            if (file.exists()) {
                                scanner.addFolderItem(file, packageName, appName, size);
                            }
                        }
                        continue;
                    }

                    // A wildcard rule is skipped when some whitelisted path matches any of this
                    // package's wildcard patterns that also matches the rule path. Whitelisting
                    // one expanded folder therefore protects every folder that pattern would find.
                    for (String root : scanner.storageRoots) {
                        if (scanner.matchesRules(root + entry.path, scanner.ruleMap.get(packageName))) {
                            match = true;
                            break;
                        }
                    }
                    if (!match) {
                        // Wildcard path rule
                        try {
                            scanner.scanRuleFilesWithNames(entry, packageName, appName);
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Residual folders of packages that are no longer installed
        Iterator<String> packageRuleList = ((Set<String>) scanner.packageRules.keySet()).iterator();
        while (packageRuleList.hasNext()) {
            boolean exist = false;
            if (scanner.stopped) {
                return;
            }
            // Keys are trimmed before the owner lookup that follows, and empty keys are skipped.
            String rulePackage = packageRuleList.next();
            if (!TextUtils.isEmpty(rulePackage)) {
                rulePackage = rulePackage.trim();
            } else {
                continue;
            }

            // Rules with no owner list are ignored.
            if (scanner.packageRules.get(rulePackage) == null) continue;

            for (String root : scanner.storageRoots) {
                if (scanner.matchesRules(root + rulePackage, null)) {
                    exist = true;
                    break;
                }
            }

            if (exist) {
                continue;
            }

            // A rule path is kept only when none of its owners is installed, judged either by
            // package name through isInstalled or by the owner's lowercased name among the
            // installed labels. For a path holding the decoded token more than once, the loop
            // breaks at the first owner before any check, so such paths go straight to matching.
            for (AppEntry entry : (List<AppEntry>) scanner.packageRules.get(rulePackage)) {
                if (rulePackage.indexOf(StringDecoder.decode("")) != -1
                        && rulePackage.lastIndexOf(StringDecoder.decode("")) != rulePackage.indexOf(StringDecoder.decode(""))) {
                    break;
                }
                if (scanner.isInstalled(entry.packageName)) {
                    exist = true;
                    break;
                }
                if (!TextUtils.isEmpty(entry.name)) {
                    String appDir = entry.name.trim().toLowerCase();
                    // The comparison uses containsValue, so the lowercased name must equal a
                    // stored label exactly.
                    exist = !TextUtils.isEmpty(appDir) && scanner.installedApps.containsValue(appDir);
                    if (exist) {
                        break;
                    }
                }
            }
            if (exist) {
                continue;
            }

            // Each root is tried with a separator and the rule path appended. Matches are
            // collected into matchedPaths before anything is posted.
            for (String sd : scanner.storageRoots) {
                String rulePath = sd + File.separator + rulePackage;
                List<String> matchedPaths = new ArrayList<>();
                // Multi-token rules: the decoded marker is removed to form a regular expression
                // over absolute paths, and the folder that holds the part before the first token
                // is listed. Every child whose path matches, and whose remainder after that part
                // is not an installed package, becomes a match. Matches are posted as residual
                // folders labelled with the residual-files string.
                if (rulePath.indexOf(StringDecoder.decode("")) != -1 && rulePackage.lastIndexOf(StringDecoder.decode(""))
                        != rulePackage.indexOf(StringDecoder.decode(""))) {
                    String suffix = rulePath.substring(rulePath.indexOf(StringDecoder.decode("")))
                            .replace(StringDecoder.decode(""), "");
                    String head = rulePath.substring(0, rulePath.indexOf(StringDecoder.decode("")));
                    String regex = rulePath.replace(StringDecoder.decode(""), "");
                    if ((File.separator + rulePackage).split(StringDecoder.decode("")) != null) {
                        try {
                            // head is cut at its last separator, so the listing is of the folder
                            // holding the wildcard entry; for example, a head of /sd/data/ab lists
                            // /sd/data/.
                            File[] files = new File(head.substring(0,
                                    head.lastIndexOf(File.separator) + 1)).listFiles();
                            if (files != null && files.length != 0) {
                                for (File file : files) {
                                    if (scanner.stopped)
                                        return;
                                    if (file != null && file.exists()) {
                                        Pattern pattern = Pattern.compile(regex);
                                        scanner.pathResolver.stripPrefix(scanner.storageRoots, file.getAbsolutePath());
                                        if (pattern.matcher(file.getAbsolutePath()).find()) {
                                            suffix = file.getAbsolutePath().substring(head.length());
                                            // The remainder is the child's path after head; for
                                            // example, head /sd/data/ab and child /sd/data/abc
                                            // give c. That remainder is then checked as a package
                                            // name.
                                            if (!scanner.isInstalled(suffix)) {
                                                matchedPaths.add(file.getAbsolutePath());
                                            }
                                        }
                                    }
                                }
                                try {
                                    if (matchedPaths.size() > 0) {
                                        for (String matchedPath : matchedPaths) {
                                            File matchedFile = new File(matchedPath);
                                            if (matchedFile.exists()) {
                                                scanner.postScanProgress(rulePath);
                                                scanner.addFolderItem(matchedFile, suffix,
                                                        scanner.context.getResources().getString(R.string.mobisystems_residual_files),
                                                        fileSize(matchedFile));
                                            }
                                        }
                                    }
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }
                            }
                        } catch (OutOfMemoryError mm) {
                        }
                    }
                } else {
                    // Single-token rules list the folder before the token and rebuild a candidate
                    // path per child, in the same way scanRuleFiles does. A rule without the token
                    // leaves matchedPaths empty and falls through to the literal path check below.
                    if (rulePath.indexOf(StringDecoder.decode("")) != -1) {
                        String head = rulePath.substring(0, rulePath.indexOf(StringDecoder.decode("")));
                        String[] packageKeyArr = (File.separator + rulePackage).split(StringDecoder.decode(""));
                        if (packageKeyArr == null) {
                            continue;
                        }
                        try {
                            File[] files = new File(head).listFiles();
                            if (files != null && files.length != 0) {
                                for (File file : files) {
                                    if (scanner.stopped)
                                        return;
                                    if (file != null && file.exists()) {
                                        String strippedPath = scanner.pathResolver.stripPrefix(scanner.storageRoots, file.getAbsolutePath());
                                        StringBuilder builder = new StringBuilder();
                                        // The prefix pattern is built from the split parts up to
                                        // and including the first part that starts with the
                                        // decoded token. Children whose root-relative path does
                                        // not match it are skipped.
                                        for (int o = 0; o < packageKeyArr.length; o++) {
                                            if (scanner.stopped)
                                                return;
                                            if (!TextUtils.isEmpty(packageKeyArr[o])) {
                                                builder.append(StringDecoder.decode("") + packageKeyArr[o]);
                                            }
                                            if (packageKeyArr[o].startsWith(StringDecoder.decode(""))) {
                                                break;
                                            }
                                        }
                                        if (!Pattern.compile(builder.toString().replace(StringDecoder.decode(""), ""))
                                                .matcher(strippedPath).find()) {
                                            continue;
                                        }
                                        StringBuilder subStr = new StringBuilder();
                                        String[] subStrs = new String[packageKeyArr.length];
                                        // Each part starting with the token is replaced by the
                                        // child's name, and the parts are joined again. This gives
                                        // the concrete path of this child under the same root.
                                        for (int o = 0; o < packageKeyArr.length; o++) {
                                            if (scanner.stopped) {
                                                return;
                                            }
                                            if (!TextUtils.isEmpty(packageKeyArr[o]) && packageKeyArr[o].startsWith(StringDecoder.decode(""))) {
                                                subStrs[o] = file.getName();
                                            } else {
                                                subStrs[o] = packageKeyArr[o];
                                            }
                                        }
                                        for (String str : subStrs) {
                                            if (!TextUtils.isEmpty(str)) {
                                                subStr.append(StringDecoder.decode("") + str);
                                            }
                                        }
                                        matchedPaths.add(sd + subStr.toString());
                                    }
                                }
                            }
                        } catch (OutOfMemoryError mm) {
                        }
                    }
                    // Matches are reported with the first non-null owner's package name and name.
                    // A match is reported only when isPackageRuleInstalled finds no installed
                    // owner for any rule key that prefix-matches this rule. The continue skips the
                    // literal path check once at least one match was found.
                    if (matchedPaths.size() > 0) {
                        for (String matchedPath : matchedPaths) {
                            File matchedFile = new File(matchedPath);
                            if (matchedFile.exists()) {
                                scanner.postScanProgress(rulePath);
                                long total = fileSize(matchedFile);
                                Iterator iterator = ((List) scanner.packageRules.get(rulePackage)).iterator();
                                AppEntry entry = null;
                                // This empty-bodied loop stops at the first non-null owner. entry
                                // stays null when the list holds only nulls, and then nothing is
                                // posted.
                                while (iterator.hasNext() && (entry = (AppEntry) iterator.next()) == null) {
                                }
                                if (entry != null && !scanner.isPackageRuleInstalled(rulePackage)) {
                                    scanner.addFolderItem(matchedFile, entry.packageName, entry.name, total);
                                }
                            }
                        }
                        continue;
                    }
                    // With no wildcard match, the rule path itself is reported if it exists, with
                    // the same owner choice and the same installed check.
                    File file = new File(rulePath);
                    if (file.exists()) {
                        scanner.postScanProgress(rulePath);
                        long total = fileSize(file);
                        Iterator iterator = ((List) scanner.packageRules.get(rulePackage)).iterator();
                        AppEntry entry = null;
                        while (iterator.hasNext() && (entry = (AppEntry) iterator.next()) == null) {
                        }
                        if (entry != null && !scanner.isPackageRuleInstalled(rulePackage)) {
                            scanner.addFolderItem(file, entry.packageName, entry.name, total);
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides whether scanAllCaches runs its extra cache folder check, and answers true unless the
     * rule map has entries. With entries, it answers false when the lowercased package name equals
     * the decoded value. It also answers false when one of the package's rules whose path contains
     * pathPart, ignoring case, resolves under root to an existing folder larger than 4 * 1024
     * bytes. For example, a 10,000-byte rule folder exceeds 4096, so the answer is false and the
     * extra check is skipped.
     */
    private boolean isSkippedPackage(String packageName, String pathPart, String root) {
        boolean match = true;
        if (ruleMap.size() != 0) {
            if (packageName.toLowerCase().equals(StringDecoder.decode(""))) {
                match = false;
            } else {
                if (ruleMap.containsKey(packageName)) {
                    List<PathRule> procs = ruleMap.get(packageName);
                    for (PathRule entry : procs) {
                        String desc = entry.path;
                        if (desc.toLowerCase().contains(pathPart.toLowerCase())) {
                            String path = root + desc;
                            File file = new File(path);
                            if (file.exists() && file.isDirectory()) {
                                long size = SystemInfoReader.getInstance().getSizeInBytes(file.getAbsolutePath());
                                if (size > 4 * 1024) {
                                    match = false;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return match;
    }

    /**
     * Counts a path as empty when listFiles returns null (missing, not a folder, or unreadable),
     * returns no entries, or runs out of memory. Callers that require a non-empty folder therefore
     * also skip folders they cannot read.
     */
    private static boolean isDirEmpty(String filePath) {
        boolean empty = true;
        File dir = new File(filePath);
        try {
            File files[] = dir.listFiles();
            if (files != null && files.length != 0) {
                empty = false;
            }
        } catch (OutOfMemoryError mm) {
        }
        return empty;
    }

    // Without a rule list: is the path whitelisted. With one: does a whitelisted path match a wildcard rule that matches the path.
    private boolean matchesRules(String path, List<PathRule> entryList) {
        if (entryList == null) {
            try {
                if (null != whitelist && whitelist.contains(path)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(path)) {
            String strippedPath = pathResolver.stripPrefix(storageRoots, path);
            for (PathRule entry : entryList) {
                // Rules whose path lacks the token are skipped here. A rule's pattern is its path
                // with the marker removed; it is tested first against the root-relative path and
                // then against each whitelist entry as stored.
                if (!TextUtils.isEmpty(entry.path) && entry.path.indexOf(StringDecoder.decode("")) < 0) {
                    continue;
                }
                Pattern pattern = Pattern.compile(entry.path.replace(StringDecoder.decode(""), ""));
                if (pattern.matcher(strippedPath).find()) {
                    for (String key : whitelist) {
                        if (pattern.matcher(key).find()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Answers whether some packageRules key that FileCleaner.pathPrefixMatch pairs with path has
     * an owner accepted by isInstalled. An exception, such as a null owner list, is logged and
     * counts as not installed.
     */
    private boolean isPackageRuleInstalled(String path) {
        try {
            for (String key : (Set<String>) packageRules.keySet()) {
                if (FileCleaner.pathPrefixMatch(path, key)) {
                    for (Object obj : (List) packageRules.get(key)) {
                        if (isInstalled(((AppEntry) obj).packageName)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Single exit for results. It drops everything once a newer scanner exists or this one is
     * stopped. It also drops an item whose file path contains any of StringLists' skipped names,
     * ignoring case; for example, a skipped name Temp hides /sdcard/a/temp/x. An item with a null
     * filePath is never skipped.
     */
    private void postJunkItem(JunkItem junkItem) {
        if (instanceId == JunkScanner.generation && !stopped) {
            boolean skipped = false;
            if (junkItem.filePath != null) {
                for (String suffix : StringLists.getSkippedNames()) {
                    if (junkItem.filePath.toLowerCase().contains(suffix.toLowerCase())) {
                        skipped = true;
                        break;
                    }
                }
            }

            if (!skipped)
                EventBus.getDefault().post(new JunkWrapper(junkItem));
        }
    }

    /**
     * Posts a collected group as a type-10 item of kind 4 whose extra set is the group itself. Its
     * size is fileSize of the root file, not a sum over the set. A disabled option passes 1
     * instead of 2 as the fifth constructor argument.
     */
    private void addGroupItem(Set group, File file, JunkOption junkOption) {
        JunkItem junkItem = new JunkItem(10, null, 0,
                null, junkOption.enabled ? 2 : 1, true, null,
                junkOption.description, file.getAbsolutePath(), null);
        junkItem.kind = 4;
        junkItem.extraSet = group;
        junkItem.size = fileSize(file);
        junkItem.level = 2;
        postJunkItem(junkItem);
    }

    /**
     * Posts every empty folder found by the walk as one item of kind 2, labelled with the
     * empty-folder string. The size is the sum of fileSize over the folders that still exist.
     */
    private void addEmptyFoldersItem(Set<String> folders) {
        long size = 0L;
        JunkItem junkItem = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
        junkItem.kind = 2;
        junkItem.tagSet = folders;
        junkItem.label = context.getResources().getString(R.string.empty_folder);
        for (String path : folders) {
            File file = new File(path);
            if (file.exists()) {
                size += fileSize(file);
            }
        }
        junkItem.size = size;
        junkItem.level = 2;
        postJunkItem(junkItem);
    }

    /**
     * Adds a file, or a folder together with every file and subfolder below it and the folder
     * itself, to pathsToDelete. A missing path adds nothing, and a stop ends the walk at the next
     * call. An OutOfMemoryError while listing leaves that folder out, together with the children
     * not yet visited.
     */
    private void collectFilesDeep(File file) {
        if (this.stopped || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            pathsToDelete.add(file.getAbsolutePath());
            return;
        }
        try {
            File[] files = file.listFiles();
            if (null != files && files.length > 0) {
                for (File pathFile : files) {
                    collectFilesDeep(pathFile);
                }
            }
            pathsToDelete.add(file.getAbsolutePath());
        } catch (OutOfMemoryError oom) {
        }
    }

    /**
     * Narrower collector used for options marked hidden. It adds only files whose path ends in the
     * decoded token, plus folders that list as empty or unreadable. A folder with entries is
     * entered but never added itself.
     */
    private void collectFilesRecursive(File file) {
        if (this.stopped || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            if (TextUtils.isEmpty(file.getAbsolutePath())) {
                return;
            }
            if (file.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
                pathsToDelete.add(file.getAbsolutePath());
            }
            return;
        }
        try {
            File[] files = file.listFiles();
            if (null != files && files.length > 0) {
                for (File pathFile : files) {
                    collectFilesRecursive(pathFile);
                }
            } else {
                pathsToDelete.add(file.getAbsolutePath());
            }
        } catch (OutOfMemoryError oom) {
        }
    }

    /**
     * Posts a cache folder or file as a type-2 item of kind 0 for packageName, labelled with the
     * app name plus the junk suffix string. When no name is passed, the name comes from
     * AppInfoUtil, with a decoded default as fallback. checked sets both the checked flag and 2 or
     * 1 as the fifth argument.
     */
    private void addCacheFolderItem(File parentFile, String appName, String packageName, String cacheLabel,
                                    boolean checked) {
        if (TextUtils.isEmpty(appName)) {
            appName = AppInfoUtil.getPackageLabel(context, packageName);
            if (TextUtils.isEmpty(appName)) {
                appName = StringDecoder.decode("");
            }
        }
        JunkItem junkItem = new JunkItem(2, null, 0,
                packageName,
                checked ? 2 : 1,
                checked, cacheLabel,
                AppInfoUtil.stripControlChars(appName).replaceAll("", "")
                        + context.getString(R.string.junk_suffix),
                parentFile.getAbsolutePath(), null);

        junkItem.kind = 0;
        // Measured before posting, so the item carries the tree total. A folder is posted only
        // when it has entries, whatever its size, and a file only when its size is above 0.
        long size = junkItem.size = fileSize(parentFile);

        if (parentFile.isDirectory()) {
            try {
                File[] files = parentFile.listFiles();
                // Empty folders are not reported
                if (files != null && files.length > 0) {
                    postJunkItem(junkItem);
                }
            } catch (OutOfMemoryError error) {
            }
        } else {
            if (size > 0) {
                postJunkItem(junkItem);
            }
        }
    }

    /**
     * Examines every app folder under one decoded subfolder of each storage root. Per folder the
     * checks run in this order: two pattern cache checks that end the work when they apply, a
     * whole-folder group for pattern-matching folders of uninstalled apps, then a fixed series of
     * subfolders. Each existing, non-whitelisted subfolder becomes a cache item when the folder
     * name is an installed package; otherwise it is pooled into one set posted at the end. A stop
     * returns without posting the pooled sets.
     */
    protected final void scanAllCaches() {
        Set unityFolders = new HashSet();
        Set systemCaches = new HashSet();
        for (String storage : storageRoots) {
            String path = storage + File.separator + StringDecoder.decode("");
            File appsDir = new File(path);
            if (!appsDir.exists()) {
                continue;
            }
            try {
                File[] appDirFiles = appsDir.listFiles();
                if (appDirFiles == null || appDirFiles.length == 0) {
                    continue;
                }
                for (File appDirFile : appDirFiles) {
                    if (stopped) return;
                    if (appDirFile == null || !appDirFile.exists()) {
                        continue;
                    }
                    String appDirName = appDirFile.getName();
                    if (TextUtils.isEmpty(appDirName)) continue;
                    // The two pattern checks differ only in pattern and residual label. The first
                    // one that returns true ends the work on this folder.
                    if (tryAddCacheDir(appDirName, path, StringDecoder.decode(""),
                            context.getString(R.string.tencent_game_cache),
                            context.getString(R.string.tencent_game_residual))) {
                        continue;
                    }
                    if (tryAddCacheDir(appDirName, path, StringDecoder.decode(""),
                            context.getString(R.string.tencent_game_cache),
                            context.getString(R.string.qq_game_residual))) {
                        continue;
                    }
                    // Pattern-matching folders whose name is not an installed package are
                    // collected whole into one group. The lock keeps CacheScanTask from replacing
                    // pathsToDelete between collecting and posting.
                    if (FileCleaner.regexMatches(StringDecoder.decode(""), appDirName) && !isInstalled(appDirName)) {
                        File gameDir = new File(path + File.separator + appDirName);
                        if (gameDir.exists() && !matchesRules(gameDir.getAbsolutePath(), null)
                                && !isDirEmpty(gameDir.getAbsolutePath())) {
                            synchronized (this) {
                                pathsToDelete = new HashSet();
                                postScanProgress(appDirName);
                                collectFilesDeep(gameDir);
                                addGroupItem(pathsToDelete, gameDir,
                                        new JunkOption(gameDir.getAbsolutePath(),
                                                context.getString(R.string.useless_game_cache)));
                            }
                        }
                    }

                    // cacheDirsEmpty stays true only if each of the next seven subfolders is
                    // absent, whitelisted or empty, and it gates the extra check after them.
                    boolean cacheDirsEmpty = true;
                    File cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                    if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                        if (!isDirEmpty(cacheDir.getAbsolutePath())) {
                            cacheDirsEmpty = false;
                        }
                        if (isInstalled(appDirName)) {
                            addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.cache_name), true);
                        } else {
                            unityFolders.add(cacheDir.getAbsolutePath());
                        }
                    }
                    cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                    if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                        if (!isDirEmpty(cacheDir.getAbsolutePath())) {
                            cacheDirsEmpty = false;
                        }
                        if (isInstalled(appDirName)) {
                            addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.image_cache_name), true);
                        } else {
                            unityFolders.add(cacheDir.getAbsolutePath());
                        }
                    }
                    cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                    if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                        if (!isDirEmpty(cacheDir.getAbsolutePath())) {
                            cacheDirsEmpty = false;
                        }
                        if (isInstalled(appDirName)) {
                            addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.video_cache_name), true);
                        } else {
                            unityFolders.add(cacheDir.getAbsolutePath());
                        }
                    }
                    cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                    if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                        if (!isDirEmpty(cacheDir.getAbsolutePath())) {
                            cacheDirsEmpty = false;
                        }
                        if (isInstalled(appDirName)) {
                            addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.image_cache_name), true);
                        } else {
                            unityFolders.add(cacheDir.getAbsolutePath());
                        }
                    }
                    cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                    if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                        if (!isDirEmpty(cacheDir.getAbsolutePath())) {
                            cacheDirsEmpty = false;
                        }
                        if (isInstalled(appDirName)) {
                            addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.cache_name), true);
                        } else {
                            unityFolders.add(cacheDir.getAbsolutePath());
                        }
                    }
                    cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                    if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                        if (!isDirEmpty(cacheDir.getAbsolutePath())) {
                            cacheDirsEmpty = false;
                        }
                        if (isInstalled(appDirName)) {
                            addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.cache_name), true);
                        } else {
                            unityFolders.add(cacheDir.getAbsolutePath());
                        }
                    }
                    cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                    if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                        if (!isDirEmpty(cacheDir.getAbsolutePath())) {
                            cacheDirsEmpty = false;
                        }
                        if (isInstalled(appDirName)) {
                            addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.cache_name), true);
                        } else {
                            unityFolders.add(cacheDir.getAbsolutePath());
                        }
                    }

                    // Only when the app's cache folders above are all empty
                    if (cacheDirsEmpty && isSkippedPackage(appDirName,
                            StringDecoder.decode("") + File.separator + appDirName + StringDecoder.decode(""), storage)) {
                        cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                        if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                            // On API levels above 22, an installed package's folder goes to the
                            // system cache set unless FileCleaner's folder names list it. On older
                            // versions only folders of uninstalled packages are pooled.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                                if (!isInstalled(appDirName)) {
                                    unityFolders.add(cacheDir.getAbsolutePath());
                                } else if (!FileCleaner.getFolderNames().contains(appDirName)) {
                                    systemCaches.add(cacheDir.getAbsolutePath());
                                }
                            } else if (!isInstalled(appDirName)) {
                                unityFolders.add(cacheDir.getAbsolutePath());
                            }
                        }
                    }

                    // hasCacheFiles turns true when the pattern-selected cache folder has entries,
                    // and then the whole block below is skipped. The last two checks of this
                    // method still run for every folder.
                    boolean hasCacheFiles = false;
                    if (FileCleaner.matchesAnyPattern(appDirName)) {
                        cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                        if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                            if (!isDirEmpty(cacheDir.getAbsolutePath())) {
                                hasCacheFiles = true;
                            }
                            if (isInstalled(appDirName)) {
                                addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.cache_name), true);
                            } else {
                                unityFolders.add(cacheDir.getAbsolutePath());
                            }
                        }
                    }
                    if (!hasCacheFiles) {
                        if (FileCleaner.regexMatches(StringDecoder.decode(""), appDirName)) {
                            cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                            if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                                if (isInstalled(appDirName)) {
                                    addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.cache_name), true);
                                } else {
                                    unityFolders.add(cacheDir.getAbsolutePath());
                                }
                            }
                            cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                            if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                                if (isInstalled(appDirName)) {
                                    addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.cache_name), true);
                                } else {
                                    unityFolders.add(cacheDir.getAbsolutePath());
                                }
                            }
                        }
                        cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                        if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                            if (isInstalled(appDirName)) {
                                addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.game_cache), true);
                            } else {
                                unityFolders.add(cacheDir.getAbsolutePath());
                            }
                        }
                        cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                        if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                            if (isInstalled(appDirName)) {
                                addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.cache_name), true);
                            } else {
                                unityFolders.add(cacheDir.getAbsolutePath());
                            }
                        }
                        cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                        if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                            if (isInstalled(appDirName)) {
                                addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.cache_name), true);
                            } else {
                                unityFolders.add(cacheDir.getAbsolutePath());
                            }
                        }
                        cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                        if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                            if (isInstalled(appDirName)) {
                                addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.cache_name), true);
                            } else {
                                unityFolders.add(cacheDir.getAbsolutePath());
                            }
                        }
                        cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                        if (cacheDir.exists()) {
                            if (appDirName != null) {
                                try {
                                    appDirName.equalsIgnoreCase(context.getPackageName());
                                } catch (Exception e1) {
                                }
                            }
                            if (!matchesRules(cacheDir.getAbsolutePath(), null)) {
                                if (isInstalled(appDirName)) {
                                    addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.image_cache_name), true);
                                } else {
                                    unityFolders.add(cacheDir.getAbsolutePath());
                                }
                            }
                        }
                        cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                        if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                            if (isInstalled(appDirName)) {
                                addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.mi_log_cache), true);
                            } else {
                                unityFolders.add(cacheDir.getAbsolutePath());
                            }
                        }
                        // Inside the block, a non-empty folder from the preset-pattern check also
                        // sets hasCacheFiles, which suppresses the two subfolder checks that
                        // follow.
                        if (FileCleaner.matchesPresetPattern(appDirName)) {
                            cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                            if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                                if (!isDirEmpty(cacheDir.getAbsolutePath())) {
                                    hasCacheFiles = true;
                                }
                                if (isInstalled(appDirName)) {
                                    addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.cache_name), true);
                                } else {
                                    unityFolders.add(cacheDir.getAbsolutePath());
                                }
                            }
                        }
                        cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                        if (cacheDir.exists() && !hasCacheFiles && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                            if (isInstalled(appDirName)) {
                                addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.cache_name), true);
                            } else {
                                unityFolders.add(cacheDir.getAbsolutePath());
                            }
                        }
                        cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                        if (cacheDir.exists() && !hasCacheFiles && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                            if (isInstalled(appDirName)) {
                                addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.image_cache_name), true);
                            } else {
                                unityFolders.add(cacheDir.getAbsolutePath());
                            }
                        }
                    }
                    // These two subfolders are checked for every app folder, whatever the earlier
                    // results were.
                    cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                    if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                        if (isInstalled(appDirName)) {
                            addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.test_data_cache), true);
                        } else {
                            unityFolders.add(cacheDir.getAbsolutePath());
                        }
                    }
                    cacheDir = new File(path + File.separator + appDirName + StringDecoder.decode(""));
                    if (cacheDir.exists() && !matchesRules(cacheDir.getAbsolutePath(), null)) {
                        if (isInstalled(appDirName)) {
                            addCacheFolderItem(cacheDir, "", appDirName, context.getString(R.string.debug_cache), true);
                        } else {
                            unityFolders.add(cacheDir.getAbsolutePath());
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
            }
        }
        // The pooled folders are posted once per scan, after every root has been examined. Because
        // hasPermission returns false, the system cache set is posted whenever it is non-empty.
        if (unityFolders.size() > 0) {
            addUnityFolderItem(unityFolders);
        }
        if (systemCaches.size() > 0 && !hasPermission(this.context)) {
            addSystemCacheItem(systemCaches);
        }
    }

    /**
     * Posts the pooled folders of uninstalled apps as one item of kind 2, summing fileSize over
     * those that still exist. Unlike the empty-folder item, it is dropped when the total is 0.
     */
    private void addUnityFolderItem(Set folders) {
        if (folders.size() != 0) {
            JunkItem junkItem = new JunkItem(10, null, 0L, null, 2, true, null, null, null, null);
            junkItem.kind = 2;
            junkItem.tagSet = folders;
            junkItem.label = context.getResources().getString(R.string.unity_3d_folder);
            long size = 0L;
            for (String path : (Set<String>) folders) {
                File file = new File(path);
                if (file.exists()) {
                    size += fileSize(file);
                }
            }
            junkItem.size = size;
            junkItem.level = 2;
            if (size > 0L) {
                postJunkItem(junkItem);
            }
        }
    }

    /**
     * Posts folders of installed apps as one type-2 item of kind 7 with the paths in hashSet. It
     * is posted even when the summed size is 0.
     */
    private void addSystemCacheItem(Set paths) {
        long size = 0L;
        JunkItem junkItem = new JunkItem(2, null, 0L, null, 2, true, null, null, null, null);
        junkItem.kind = 7;
        junkItem.hashSet = paths;
        junkItem.label = context.getResources().getString(R.string.system_cache);
        for (String path : (Set<String>) paths) {
            File file = new File(path);
            if (file.exists()) {
                size += fileSize(file);
            }
        }
        junkItem.size = size;
        junkItem.level = 2;
        postJunkItem(junkItem);
    }

    /**
     * Log files become one item of kind 5 with the paths in pathSet. Sizes are plain file lengths,
     * and files removed since the walk are skipped.
     */
    private void addLogFilesItem(Set<String> paths) {
        long size = 0L;
        JunkItem junkItem = new JunkItem(10, null, 0, null,
                2, true, null, null, null, null);
        junkItem.kind = 5;
        junkItem.pathSet = paths;
        junkItem.label = context.getResources().getString(R.string.logFiles);
        for (String path : paths) {
            File file = new File(path);
            if (file.exists()) {
                size += file.length();
            }
        }
        junkItem.size = size;
        junkItem.level = 2;
        postJunkItem(junkItem);
    }

    /**
     * Built the same way as the log item, but with kind 6 and the paths in keySet.
     */
    private void addTempFilesItem(Set paths) {
        long size = 0L;
        JunkItem junkItem = new JunkItem(10, null, 0, null,
                2, true, null, null, null, null);
        junkItem.kind = 6;
        junkItem.keySet = paths;
        junkItem.label = context.getResources().getString(R.string.tempFiles);
        for (String path : (Set<String>) paths) {
            File file = new File(path);
            if (file.exists()) {
                size += file.length();
            }
        }
        junkItem.size = size;
        junkItem.level = 2;
        postJunkItem(junkItem);
    }

    /**
     * Runs the configured path rules, the category list, a fixed series of vendor and game folder
     * checks, and two folders whose pattern-matching subfolders of uninstalled apps become groups.
     * Each configured rule that exists under a root and is not whitelisted becomes its own group.
     * The option's hidden flag chooses collectFilesRecursive, which takes suffix-matching files
     * and empty folders, over collectFilesDeep, which takes everything.
     */
    protected final void scanAllRules() {
        for (String rule : pathRules.keySet()) {
            if (stopped) {
                return;
            }
            for (String dir : storageRoots) {
                if (!matchesRules(dir + rule, null)) {
                    File file = new File(dir + rule);
                    if (file.exists()) {
                        // The lock pairs with scanAllCaches and scanAppList, so pathsToDelete is
                        // replaced, filled and handed to the item as one step.
                        synchronized (this) {
                            pathsToDelete = new HashSet();
                            postScanProgress(dir + rule);

                            if (pathRules.get(rule).hidden) {
                                collectFilesRecursive(file);
                            } else {
                                collectFilesDeep(file);
                            }
                            addGroupItem(pathsToDelete, file, pathRules.get(rule));
                        }
                    }
                }
            }
        }

        // Category errors are swallowed, so the rest of this part still runs.
        try {
            scanAppList();
        } catch (Exception e) {
        }

        // This folder is reported under each root only when no installed package matches the
        // preceding check's pattern.
        if (!hasICloudApp()) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && !isDirEmpty(file.getAbsolutePath()) && !matchesRules(file.getAbsolutePath(), null)) {
                    postScanProgress(file.getAbsolutePath());
                    long size = fileSize(file);
                    addFolderItem(file, context.getResources().getString(R.string.icloud_zone_cache),
                            context.getResources().getString(R.string.icloud_zone_cache), size);
                }
            }
        }

        // One try covers the whole series, so an exception in one check skips the checks after it.
        // Each check reads installedApps and posts folder or cache items only.
        try {
            scanDegooCache();
            scanGameResiduals();
            scanPokerCityResidual();
            scanGameloftCache();
            scanYodawnlaCache();
            scanVendorSubdirs(StringDecoder.decode(""), StringDecoder.decode(""),
                    context.getResources().getString(R.string.weplay_game_cache));
            scanAuraCache();
            scanResidualDir(StringDecoder.decode(""), StringDecoder.decode(""),
                    context.getResources().getString(R.string.glu_gwallet_residual));
            scanResidualDir(StringDecoder.decode(""), StringDecoder.decode(""),
                    context.getResources().getString(R.string.tuyoo_game_residual));
            scanQqResiduals();
        } catch (Exception e) {
        }

        // Two folders per root are listed. Each pattern-matching child that is not an installed
        // package, not whitelisted and not empty is collected whole under the lock, as in
        // scanAllCaches. A stop returns from the method at once.
        for (String root : storageRoots) {
            String basePath = root + File.separator + StringDecoder.decode("");
            File baseDir = new File(basePath);
            if (!baseDir.exists()) {
                continue;
            }
            File[] files = baseDir.listFiles();
            if (files == null || files.length == 0) {
                continue;
            }
            for (File child : files) {
                if (stopped) {
                    return;
                }
                if (child == null || !child.exists()) {
                    continue;
                }
                String name = child.getName();
                if (!TextUtils.isEmpty(name) && FileCleaner.regexMatches(StringDecoder.decode(""), name)) {
                    if (isInstalled(name)) {
                        continue;
                    }
                    File gameDir = new File(basePath + File.separator + name);
                    if (gameDir.exists() && !matchesRules(gameDir.getAbsolutePath(), null) && !isDirEmpty(gameDir.getAbsolutePath())) {
                        synchronized (this) {
                            pathsToDelete = new HashSet();
                            postScanProgress(name);
                            collectFilesDeep(gameDir);
                            addGroupItem(pathsToDelete, gameDir,
                                    new JunkOption(gameDir.getAbsolutePath(),
                                            context.getString(R.string.useless_game_cache)));
                        }
                    }
                }
            }
            String secondPath = root + File.separator + StringDecoder.decode("");
            File secondDir = new File(secondPath);
            if (secondDir.exists()) {
                File[] secondFiles = secondDir.listFiles();
                if (secondFiles != null && secondFiles.length != 0) {
                    for (File child : secondFiles) {
                        if (stopped) {
                            return;
                        }
                        if (child == null || !child.exists()) {
                            continue;
                        }
                        String name = child.getName();
                        if (!TextUtils.isEmpty(name) && FileCleaner.regexMatches(StringDecoder.decode(""), name)) {
                            if (isInstalled(name)) {
                                continue;
                            }
                            File gameDir = new File(secondPath + File.separator + name);
                            if (gameDir.exists() && !matchesRules(gameDir.getAbsolutePath(), null)
                                    && !isDirEmpty(gameDir.getAbsolutePath())) {
                                synchronized (this) {
                                    pathsToDelete = new HashSet();
                                    postScanProgress(name);
                                    collectFilesDeep(gameDir);
                                    addGroupItem(pathsToDelete, gameDir,
                                            new JunkOption(gameDir.getAbsolutePath(),
                                                    context.getString(R.string.useless_game_cache)));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * For each installed package with a rule list, reports its rule folders as cache items. Rules
     * whitelisted under any root are skipped, exact rules are reported under every root where they
     * exist, and wildcard rules are expanded by scanRuleFiles unless a whitelisted path matches
     * the same pattern. A stop ends the package loop, but the exact rules of the package in
     * progress are still reported.
     */
    protected final void scanRuleMap() {
        for (String packageName : (Set<String>) installedApps.keySet()) {
            if (stopped) {
                break;
            }

            if (TextUtils.isEmpty(packageName)) continue;
            packageName = packageName.trim();
            if (installedApps.get(packageName) == null || !ruleMap.containsKey(packageName)) continue;

            List<PathRule> entryList = ruleMap.get(packageName);
            for (PathRule entry : entryList) {
                boolean match = false;
                for (String root : storageRoots) {
                    if (matchesRules(root + entry.path, null)) {
                        match = true;
                        break;
                    }
                }
                if (match) {
                    continue;
                }
                // Exact path rule
                if (entry.wildcard == 0) {
                    postScanProgress(entry.path);
                    for (String root : storageRoots) {
                        File file = new File(root + entry.path);
                        if (file.exists()) {
                            // The rule's icon path is passed as the cache label, and a checked
                            // value of 1 selects the item.
                            addCacheFolderItem(file, AppInfoUtil.getPackageLabel(context, entry.packageName), entry.packageName,
                                    entry.iconPath, 1 == entry.checked);
                        }
                    }
                    continue;
                }

                for (String root : storageRoots) {
                    if (matchesRules(root + entry.path, entryList)) {
                        match = true;
                        break;
                    }
                }

                if (!match) {
                    // Wildcard path rule
                    try {
                        scanRuleFiles(entry);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Expands one wildcard rule under every storage root. For each child of the listed folder, a
     * pattern built from the rule's parts up to the first wildcard part must match the child's
     * root-relative path. The wildcard parts are then replaced by the child's name to give a
     * concrete path. Each existing concrete path is posted as in addCacheFolderItem, with the rule
     * as subtitle and hasChildren set, so a folder needs entries and a file a positive size.
     */
    protected final void scanRuleFiles(PathRule entry) {
        if (stopped || entry.path.indexOf(StringDecoder.decode("")) == -1) {
            return;
        }
        // prefix is the rule path up to the first decoded token. Its folder under each root
        // supplies the candidate children.
        String prefix = entry.path.substring(0, entry.path.indexOf(StringDecoder.decode("")));
        String[] parts = entry.path.split(StringDecoder.decode(""));
        if (parts == null) {
            return;
        }
        for (String root : storageRoots) {
            if (stopped) {
                return;
            }
            String dirPath = root + prefix;
            File dir = new File(dirPath);
            if (!dir.exists()) {
                prefix = dirPath;
                continue;
            }
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                continue;
            }
            for (File file : files) {
                if (stopped) {
                    return;
                }
                if (file == null || !file.exists()) {
                    continue;
                }
                String strippedPath = pathResolver.stripPrefix(storageRoots, file.getAbsolutePath());
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < parts.length; i++) {
                    if (stopped) {
                        return;
                    }
                    if (!TextUtils.isEmpty(parts[i])) {
                        builder.append(StringDecoder.decode("") + parts[i]);
                    }
                    if (parts[i].startsWith(StringDecoder.decode(""))) {
                        break;
                    }
                }
                if (!Pattern.compile(builder.toString().replace(StringDecoder.decode(""), ""))
                        .matcher(strippedPath).find()) {
                    continue;
                }
                StringBuilder resolvedPath = new StringBuilder();
                String[] resolvedParts = new String[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    if (stopped) {
                        return;
                    }
                    if (!TextUtils.isEmpty(parts[i]) && parts[i].startsWith(StringDecoder.decode(""))) {
                        resolvedParts[i] = file.getName();
                    } else {
                        resolvedParts[i] = parts[i];
                    }
                }
                for (String part : resolvedParts) {
                    if (!TextUtils.isEmpty(part)) {
                        resolvedPath.append(StringDecoder.decode("") + part);
                    }
                }
                // The concrete path is resolved under the same root whose listing produced the
                // child.
                File target = new File(root + resolvedPath.toString());
                if (!target.exists()) {
                    continue;
                }
                String name = entry.appName;
                String label = entry.packageName;
                String iconPath = entry.iconPath;
                String rule = entry.path;
                boolean checked = 1 == entry.checked;
                // The label falls back from the rule's app name to the package label, and then to
                // a decoded default.
                if (TextUtils.isEmpty(name)) {
                    name = AppInfoUtil.getPackageLabel(context, label);
                    if (TextUtils.isEmpty(name)) {
                        name = StringDecoder.decode("");
                    }
                }
                JunkItem junkItem = new JunkItem(2, null, 0L, label, checked ? 2 : 1, checked,
                        iconPath, AppInfoUtil.stripControlChars(name).replaceAll("", "")
                        + context.getString(R.string.junk_suffix),
                        target.getAbsolutePath(), null);
                junkItem.kind = 0;
                junkItem.subtitle = rule;
                junkItem.hasChildren = true;
                long size = junkItem.size = fileSize(target);
                if (target.isDirectory()) {
                    try {
                        File[] targetFiles = target.listFiles();
                        if (targetFiles != null && targetFiles.length > 0) {
                            postJunkItem(junkItem);
                        }
                    } catch (OutOfMemoryError e1) {
                    }
                } else if (size > 0L) {
                    postJunkItem(junkItem);
                }
            }
        }
    }

    /**
     * Uses the same expansion as scanRuleFiles for residual rules of stored packages. Each
     * existing concrete path becomes a folder item labelled with the passed package and app names.
     * An OutOfMemoryError while listing moves on to the next root.
     */
    protected final void scanRuleFilesWithNames(PathRule entry, String packageName, String appName) {
        if (stopped || entry.path.indexOf(StringDecoder.decode("")) == -1) {
            return;
        }
        String prefix = entry.path.substring(0, entry.path.indexOf(StringDecoder.decode("")));
        String[] parts = entry.path.split(StringDecoder.decode(""));
        if (parts == null) {
            return;
        }
        for (String root : storageRoots) {
            if (stopped) {
                return;
            }
            String dirPath = root + prefix;
            File dir = new File(dirPath);
            if (!dir.exists()) {
                prefix = dirPath;
                continue;
            }
            try {
                File[] files = dir.listFiles();
                if (files == null || files.length == 0) {
                    return;
                }
                for (File file : files) {
                    if (stopped) {
                        return;
                    }
                    if (file == null || !file.exists()) {
                        continue;
                    }
                    String strippedPath = pathResolver.stripPrefix(storageRoots, file.getAbsolutePath());
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < parts.length; i++) {
                        if (stopped) {
                            return;
                        }
                        if (!TextUtils.isEmpty(parts[i])) {
                            builder.append(StringDecoder.decode("") + parts[i]);
                        }
                        if (parts[i].startsWith(StringDecoder.decode(""))) {
                            break;
                        }
                    }
                    if (!Pattern.compile(builder.toString().replace(StringDecoder.decode(""), ""))
                            .matcher(strippedPath).find()) {
                        continue;
                    }
                    StringBuilder resolvedPath = new StringBuilder();
                    String[] resolvedParts = new String[parts.length];
                    for (int i = 0; i < parts.length; i++) {
                        if (stopped) {
                            return;
                        }
                        if (!TextUtils.isEmpty(parts[i]) && parts[i].startsWith(StringDecoder.decode(""))) {
                            resolvedParts[i] = file.getName();
                        } else {
                            resolvedParts[i] = parts[i];
                        }
                    }
                    for (String part : resolvedParts) {
                        if (!TextUtils.isEmpty(part)) {
                            resolvedPath.append(StringDecoder.decode("") + part);
                        }
                    }
                    File target = new File(root + resolvedPath.toString());
                    if (target.exists()) {
                        addFolderItem(target, packageName, appName, fileSize(target));
                    }
                }
            } catch (OutOfMemoryError e) {
                prefix = dirPath;
            }
        }
    }

    // Depth of the path in segments
    protected final int pathDepth(File file) {
        // The first storage root found anywhere in the path is cut off, and the rest is split on
        // the separator, counting the empty piece before the leading separator. With root
        // /storage/emulated/0, the file /storage/emulated/0/a/b leaves /a/b and 3 pieces. The root
        // itself leaves an empty string and 1 piece. A missing file or an exception gives 0.
        try {
            if (file != null && file.exists()) {
                String absolutePath = file.getAbsolutePath();
                if (storageRoots != null) {
                    for (String root : storageRoots) {
                        if (absolutePath.indexOf(root) != -1) {
                            absolutePath = absolutePath.substring(root.length());
                            break;
                        }
                    }
                }
                String[] segments = absolutePath.split(File.separator);
                return segments != null ? segments.length : 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // Walks the storage for empty folders, log files and temporary files, for at most 30 seconds
    protected final void scanStorageFile(File file) {
        // The 30 s budget is measured from scanStart across all roots, so a slow branch can use it
        // up, and later roots then return at once.
        if (stopped || System.currentTimeMillis() - scanStart > 30000L || file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // Only folders of depth 1 to 6 are handled, and folders whose path contains the
            // decoded marker are skipped entirely. By the count above, that is the root and up to
            // five levels below it; root/a/b/c/d/e has depth 6 and is walked, while its children
            // at depth 7 are neither entered nor recorded.
            if (!file.getPath().contains(StringDecoder.decode("")) && pathDepth(file) != 0
                    && pathDepth(file) <= 6) {
                File[] files = null;
                try {
                    files = file.listFiles();
                } catch (OutOfMemoryError e) {
                }
                try {
                    // A folder with entries is walked child by child and is never recorded itself.
                    // Only folders that list as empty or unreadable reach the empty-folder checks
                    // below. Two decoded child names are not entered, and an exception from one
                    // child ends the walk of this folder.
                    if (files != null && files.length != 0) {
                        for (File child : files) {
                            if (stopped || System.currentTimeMillis() - scanStart > 30000L) {
                                return;
                            }
                            try {
                                if (child != null && child.exists()
                                        && !child.getName().equals(StringDecoder.decode(""))
                                        && !child.getName().equals(StringDecoder.decode(""))) {
                                    scanStorageFile(child);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        return;
                    }
                } catch (OutOfMemoryError e) {
                    return;
                }
                // Paths containing an excluded keyword are never recorded as empty folders, and
                // neither are whitelisted paths or paths containing the decoded marker.
                for (String keyword : StringLists.getExcludedKeywords()) {
                    if (file.getAbsolutePath().toLowerCase().contains(keyword.toLowerCase())) {
                        return;
                    }
                }
                if (!matchesRules(file.getAbsolutePath(), null) && file.getAbsolutePath().toLowerCase()
                        .indexOf(StringDecoder.decode("")) == -1) {
                    postScanProgress(file.getAbsolutePath());
                    emptyFolders.add(file.getAbsolutePath());
                }
            }
        } else if (file.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
            // Files ending in the first decoded suffix are recorded as log files, whatever the
            // scan over the list finds.
            String absolutePath = file.getAbsolutePath();
            List list = new ArrayList<>();
            list.add(StringDecoder.decode(""));
            Iterator iterator = list.iterator();
            while (iterator.hasNext() && !absolutePath.contains((String) iterator.next())) {
            }
            logFiles.add(file.getAbsolutePath());
        } else if (file.getAbsolutePath().endsWith(StringDecoder.decode(""))
                || file.getAbsolutePath().endsWith(StringDecoder.decode(""))) {
            // Files ending in either of the other two suffixes are recorded as temporary files;
            // all other files are ignored.
            tempFiles.add(file.getAbsolutePath());
        }
    }

    /**
     * Walks the primary external storage directory plus every storage root, each once because they
     * are gathered in a set. It posts up to three aggregate items: empty folders, log files and
     * temporary files. A root that is whitelisted, contains the decoded marker, or is missing is
     * skipped. A root with no entries is recorded as an empty folder itself.
     */
    protected final void scanExternalStorage() {
        scanStart = System.currentTimeMillis();
        emptyFolders.clear();
        logFiles.clear();
        tempFiles.clear();
        Set<String> roots = new HashSet<>();
        // The primary external storage directory is always included, even when storageRoots is
        // null or does not list it.
        roots.add(Environment.getExternalStorageDirectory().getPath());
        if (storageRoots != null) {
            for (String root : storageRoots) {
                roots.add(root);
            }
        }
        for (String root : roots) {
            if (stopped) {
                return;
            }
            if (!TextUtils.isEmpty(root) && !matchesRules(root, null)
                    && root.toLowerCase().indexOf(StringDecoder.decode("")) == -1) {
                File file = new File(root);
                if (file.exists() && file.isDirectory()
                        && !file.getPath().contains(StringDecoder.decode(""))) {
                    try {
                        if (file.listFiles() != null && file.listFiles().length != 0) {
                            scanStorageFile(file);
                            continue;
                        }
                        postScanProgress(root);
                        emptyFolders.add(root);
                    } catch (OutOfMemoryError e) {
                    }
                }
            }
        }
        if (emptyFolders.size() > 0) {
            addEmptyFoldersItem(emptyFolders);
        }
        if (logFiles.size() > 0) {
            addLogFilesItem(logFiles);
        }
        if (tempFiles.size() > 0) {
            addTempFilesItem(tempFiles);
        }
    }

    /**
     * Launches, each on its own thread, only the parts whose JkCanActivity flag is false. stopped
     * and finished are reset first. The launched threads run concurrently and share installedApps,
     * the whitelist and pathsToDelete.
     */
    public final void start() {
        stopped = false;
        finished = false;
        // A true flag keeps that thread from starting, so that part's done event then comes only
        // from stop().
        if (!JkCanActivity.memoryScanDone) {
            waitThread.start();
        }
        if (!JkCanActivity.adScanDone) {
            scanThread.start();
        }
        if (!JkCanActivity.cacheScanDone) {
            configThread.start();
        }
        if (!JkCanActivity.appScanDone) {
            searchThread.start();
        }
    }

    /**
     * Sets the shared flags that make every loop return and every result post drop, and marks the
     * size queries idle so WaitTask's loop ends. It then posts the done events of all four parts,
     * a stop event and state 2 directly. A part that had already finished gets its done event a
     * second time, while parts still running stay silent because stopped is now set.
     */
    public final void stop() {
        stopped = true;
        idle = true;
        EventBus.getDefault().post(new ScanPartDoneEvent(5));
        EventBus.getDefault().post(new ScanPartDoneEvent(3));
        EventBus.getDefault().post(new ScanPartDoneEvent(4));
        EventBus.getDefault().post(new ScanPartDoneEvent(2));
        EventBus.getDefault().post(new ScanStoppedEvent());
        EventBus.getDefault().post(new ScanStateEvent(2));
    }

    @Override
    public String toString() {
        // Joins decoded labels with the sizes of the scanner's inputs and its progress counters.
        // appCaches is printed as a list and shows null before WaitTask has run.
        return StringDecoder.decode("") + appCaches
                + StringDecoder.decode("") + ruleMap.size()
                + StringDecoder.decode("") + packageRules.size()
                + StringDecoder.decode("") + whitelist.size()
                + StringDecoder.decode("") + storageRoots.size()
                + StringDecoder.decode("") + installedApps.size()
                + StringDecoder.decode("") + totalSize
                + StringDecoder.decode("") + processedCount
                + StringDecoder.decode("") + scanDirs.size()
                + StringDecoder.decode("") + pathRules.size()
                + StringDecoder.decode("");
    }

    // Scans known vendor folders whose apps are not installed
    static void scanKnownApps(JunkScanner scanner) {
        try {
            // Maps a folder suffix, appended to each storage root, to a map from package pattern
            // to display label. ArrayMap keeps one value per key, so a later put with an equal key
            // replaces the earlier entry.
            Map packageVendorMap = new ArrayMap();
            Map productNames;
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.greenlife_apps));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.greenlife_apps));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.dena_co_ltd));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hero_craft));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.play_scape));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.securax_ltd));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.acer_inc));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.xun_lei));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.xun_lei));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.netease_game));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.kof97));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishingjoy3));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.ubisoft_entertainment));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cyou));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.superdream_info_company));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.kongregate));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.pocketgems));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.scoompa));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.netease_game));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.runtastic));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mismarcadores));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.bf_game));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.colopl));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hi_kitties));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hi_dogs));
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            productNames = new ArrayMap();
            {
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mojang_ab));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mojang_ab));
            }
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            Map smilegateNames = new ArrayMap();
            {
                smilegateNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
                smilegateNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
            }
            packageVendorMap.put(StringDecoder.decode(""), smilegateNames);

            productNames = new ArrayMap();
            {
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.zeptolab));
            }
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            productNames = new ArrayMap();
            {
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tjxm_game));
            }
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            productNames = new ArrayMap();
            {
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
            }
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            productNames = new ArrayMap();
            {
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            }
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            productNames = new ArrayMap();
            {
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cat_studio_hk_game));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mantano_sas));
            }
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            productNames = new ArrayMap();
            {
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.smilegate_megaport));
            }
            packageVendorMap.put(StringDecoder.decode(""), smilegateNames);

            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.residual_zdworks));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.residual_zdworks));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.city_maps_togo));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.camel_games));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mafengwo_mobile));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.telltale_games));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishing_joy));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fishing_joy_2));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.boyaa_game));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qq_game));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.nuan_new));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.dou_guo));
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            productNames = new ArrayMap();
            {
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.moqikaka));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.moqikaka));
            }
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.mof_game));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qihoo_software));
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            productNames = new ArrayMap();
            {
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
            }
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fc_nes_game));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.locojoy_game));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.orange_game));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.king2_game));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.cutt_company));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.onenineeight_game));
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            productNames = new ArrayMap();
            {
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.daxin_residual));
            }
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.township_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.fifa_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.royal_game_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.yiya_education_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            productNames = new ArrayMap();
            {
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
                productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hilik_game_residual));
            }
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.hot_school_game_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.qixiong_game_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.play_crab_game_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.lakoo_game_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.joyce_game_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.spore_miracle_game_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.iu_game_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.weckj_game_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.yandex_navigator_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.spil_games_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.tiny_scanner_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.touchtao_game_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);
            productNames = new ArrayMap();
            productNames.put(StringDecoder.decode(""), scanner.context.getResources().getString(R.string.soul_hunters_residual));
            packageVendorMap.put(StringDecoder.decode(""), productNames);

            // A folder is reported only when it is a non-empty, non-whitelisted directory and no
            // installed package matches any of its patterns. The label is taken from the last
            // pattern visited, so when a folder's patterns carry different labels the one shown
            // depends on the map's iteration order. Any exception ends the whole method without
            // further posts.
            for (String vendorDir : (Set<String>) packageVendorMap.keySet()) {
                for (String sd : scanner.storageRoots) {
                    File file = new File(sd + vendorDir);
                    if (file.isDirectory() && !isDirEmpty(file.getAbsolutePath())
                            && !scanner.matchesRules(file.getAbsolutePath(), null)) {
                        int installedCount = 0;
                        String label = null;
                        Map names = (Map) packageVendorMap.get(vendorDir);
                        for (String pattern : (Set<String>) names.keySet()) {
                            label = (String) names.get(pattern);
                            for (String installed : (Set<String>) scanner.installedApps.keySet()) {
                                installedCount = FileCleaner.regexMatches(pattern, installed) ? installedCount + 1 : installedCount;
                            }
                        }
                        if (installedCount == 0) {
                            scanner.postScanProgress(file.getAbsolutePath());
                            scanner.addFolderItem(file, label, label, fileSize(file));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports each non-empty, non-whitelisted subfolder of root plus subPath whose name, prefixed
     * with packagePrefix, is not an installed package. For example, a subfolder abc with prefix p.
     * is kept unless p.abc is installed. All items share the one label, and a listing exception
     * ends that root quietly.
     */
    private void scanVendorSubdirs(String packagePrefix, String subPath, String label) {
        for (String root : storageRoots) {
            File file = new File(root + subPath);
            if (file.exists() && file.isDirectory()) {
                try {
                    File[] files = file.listFiles();
                    if (files != null) {
                        for (File child : files) {
                            if (child != null && child.exists() && child.isDirectory()
                                    && !installedApps.containsKey(packagePrefix + child.getName())
                                    && !isDirEmpty(child.getAbsolutePath())
                                    && !matchesRules(child.getAbsolutePath(), null)) {
                                postScanProgress(child.getAbsolutePath());
                                addFolderItem(child, label, label, fileSize(child));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reports root plus subPath under every root as residual only when no installed package
     * matches packagePattern through FileCleaner.regexMatches. The loop keeps going after the
     * first match, but the result is the same.
     */
    private void scanResidualDir(String packagePattern, String subPath, String label) {
        boolean installed = false;
        for (String pkgName : (Set<String>) installedApps.keySet()) {
            if (FileCleaner.regexMatches(packagePattern, pkgName)) {
                installed = true;
            }
        }
        if (!installed) {
            for (String root : storageRoots) {
                File file = new File(root + subPath);
                if (file.exists() && file.isDirectory()) {
                    try {
                        if (!isDirEmpty(file.getAbsolutePath()) && !matchesRules(file.getAbsolutePath(), null)) {
                            postScanProgress(file.getAbsolutePath());
                            addFolderItem(file, label, label, fileSize(file));
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * When installed packages match the pattern, the fixed folder is posted as a cache item once
     * per matching package, so two matching packages give two items for the same folder. When none
     * match, the folder is posted once as a residual folder.
     */
    private void scanDegooCache() {
        List<String> installed = new ArrayList<>();
        for (String pkgName : (Set<String>) installedApps.keySet()) {
            if (FileCleaner.regexMatches(StringDecoder.decode(""), pkgName)) {
                installed.add(pkgName);
            }
        }
        if (installed.size() > 0) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isDirEmpty(file.getAbsolutePath())
                        && !matchesRules(file.getAbsolutePath(), null)) {
                    for (String pkgName : installed) {
                        addCacheFolderItem(file, "", pkgName, context.getString(R.string.degoo_game_cache), true);
                    }
                }
            }
        } else {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isDirEmpty(file.getAbsolutePath())
                        && !matchesRules(file.getAbsolutePath(), null)) {
                    postScanProgress(file.getAbsolutePath());
                    long size = fileSize(file);
                    addFolderItem(file, context.getResources().getString(R.string.degoo_game_residual),
                            context.getResources().getString(R.string.degoo_game_residual), size);
                }
            }
        }
    }

    /**
     * Sorts installed packages into five families by pattern, then reports the fixed folder of
     * each family that has no installed package. A package matching either of the first two
     * patterns sets only the first flag, and the others are tested in an else-if chain, so each
     * package sets at most one flag. The last family has two folders.
     */
    private void scanGameResiduals() {
        boolean greenleafFound = false;
        boolean herocraftFound = false;
        boolean mominisFound = false;
        boolean sinyeeFound = false;
        boolean sixSevenFound = false;
        for (String pkgName : (Set<String>) installedApps.keySet()) {
            if (!FileCleaner.regexMatches(StringDecoder.decode(""), pkgName)
                    && !FileCleaner.regexMatches(StringDecoder.decode(""), pkgName)) {
                if (FileCleaner.regexMatches(StringDecoder.decode(""), pkgName)) {
                    sinyeeFound = true;
                } else if (FileCleaner.regexMatches(StringDecoder.decode(""), pkgName)) {
                    mominisFound = true;
                } else if (FileCleaner.regexMatches(StringDecoder.decode(""), pkgName)) {
                    herocraftFound = true;
                } else if (FileCleaner.regexMatches(StringDecoder.decode(""), pkgName)) {
                    greenleafFound = true;
                }
            } else {
                sixSevenFound = true;
            }
        }
        if (!sixSevenFound) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isDirEmpty(file.getAbsolutePath())
                        && !matchesRules(file.getAbsolutePath(), null)) {
                    postScanProgress(file.getAbsolutePath());
                    addFolderItem(file, context.getResources().getString(R.string.sixseven_game_cache),
                            context.getResources().getString(R.string.sixseven_game_cache), fileSize(file));
                }
            }
        }
        if (!sinyeeFound) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isDirEmpty(file.getAbsolutePath())
                        && !matchesRules(file.getAbsolutePath(), null)) {
                    postScanProgress(file.getAbsolutePath());
                    addFolderItem(file, context.getResources().getString(R.string.sinyee_residual),
                            context.getResources().getString(R.string.sinyee_residual), fileSize(file));
                }
            }
        }
        if (!mominisFound) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isDirEmpty(file.getAbsolutePath())
                        && !matchesRules(file.getAbsolutePath(), null)) {
                    postScanProgress(file.getAbsolutePath());
                    addFolderItem(file, context.getResources().getString(R.string.mominis_residual),
                            context.getResources().getString(R.string.mominis_residual), fileSize(file));
                }
            }
        }
        if (!herocraftFound) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isDirEmpty(file.getAbsolutePath())
                        && !matchesRules(file.getAbsolutePath(), null)) {
                    postScanProgress(file.getAbsolutePath());
                    addFolderItem(file, context.getResources().getString(R.string.herocraft_residual),
                            context.getResources().getString(R.string.herocraft_residual), fileSize(file));
                }
            }
        }
        if (!greenleafFound) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isDirEmpty(file.getAbsolutePath())
                        && !matchesRules(file.getAbsolutePath(), null)) {
                    postScanProgress(file.getAbsolutePath());
                    addFolderItem(file, context.getResources().getString(R.string.greenleaf_translator),
                            context.getResources().getString(R.string.greenleaf_translator), fileSize(file));
                }
                File file1 = new File(root + File.separator + StringDecoder.decode(""));
                if (file1.exists() && file1.isDirectory() && !isDirEmpty(file1.getAbsolutePath())
                        && !matchesRules(file1.getAbsolutePath(), null)) {
                    postScanProgress(file1.getAbsolutePath());
                    addFolderItem(file1, context.getResources().getString(R.string.greenleaf_translator),
                            context.getResources().getString(R.string.greenleaf_translator), fileSize(file1));
                }
            }
        }
    }

    /**
     * A package counts as installed when its lowercased name starts with the decoded prefix;
     * otherwise the folder is reported under each root.
     */
    private void scanPokerCityResidual() {
        boolean installed = false;
        for (String pkgName : (Set<String>) installedApps.keySet()) {
            if (pkgName != null && pkgName.toLowerCase().startsWith(StringDecoder.decode(""))) {
                installed = true;
            }
        }
        if (!installed) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isDirEmpty(file.getAbsolutePath())
                        && !matchesRules(file.getAbsolutePath(), null)) {
                    postScanProgress(file.getAbsolutePath());
                    addFolderItem(file, context.getResources().getString(R.string.pokercity_residual),
                            context.getResources().getString(R.string.pokercity_residual), fileSize(file));
                }
            }
        }
    }

    /**
     * The folder is reported under each root only when no installed package matches the pattern.
     */
    private void scanYodawnlaCache() {
        boolean installed = false;
        for (String pkgName : (Set<String>) installedApps.keySet()) {
            if (FileCleaner.regexMatches(StringDecoder.decode(""), pkgName)) {
                installed = true;
            }
        }
        if (!installed) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isDirEmpty(file.getAbsolutePath())
                        && !matchesRules(file.getAbsolutePath(), null)) {
                    postScanProgress(file.getAbsolutePath());
                    addFolderItem(file, context.getResources().getString(R.string.yodawnla_game_cache),
                            context.getResources().getString(R.string.yodawnla_game_cache), fileSize(file));
                }
            }
        }
    }

    /**
     * Works the same way as the previous method, with its own pattern, folder and label.
     */
    private void scanGameloftCache() {
        boolean installed = false;
        for (String pkgName : (Set<String>) installedApps.keySet()) {
            if (FileCleaner.regexMatches(StringDecoder.decode(""), pkgName)) {
                installed = true;
            }
        }
        if (!installed) {
            for (String root : storageRoots) {
                File file = new File(root + File.separator + StringDecoder.decode(""));
                if (file.exists() && file.isDirectory() && !isDirEmpty(file.getAbsolutePath())
                        && !matchesRules(file.getAbsolutePath(), null)) {
                    postScanProgress(file.getAbsolutePath());
                    addFolderItem(file, context.getResources().getString(R.string.gameloft_game_cache),
                            context.getResources().getString(R.string.gameloft_game_cache), fileSize(file));
                }
            }
        }
    }

    /**
     * True when any installed package matches the decoded pattern; scanAllRules reports its folder
     * only when this is false.
     */
    private boolean hasICloudApp() {
        boolean installed = false;
        for (String pkgName : (Set<String>) installedApps.keySet()) {
            installed = FileCleaner.regexMatches(StringDecoder.decode(""), pkgName) ? true : installed;
        }
        return installed;
    }

    /**
     * Handles two independent families, using the Integer locals only as null-or-set flags. The
     * second family's folder is reported when no package matches either of its two patterns. For
     * the first family, the result depends on an exact package lookup and a pattern. If neither is
     * present, both folders are reported; if only the exact package is, only the cache folder; any
     * pattern match reports nothing.
     */
    private void scanAuraCache() {
        boolean auraPackageInstalled = installedApps.containsKey(StringDecoder.decode(""));
        Integer auraVariantInstalled = null;
        Integer tuomiInstalled = null;
        for (String pkgName : (Set<String>) installedApps.keySet()) {
            auraVariantInstalled = FileCleaner.regexMatches(StringDecoder.decode(""), pkgName) ?
                    Integer.valueOf(1) : auraVariantInstalled;
            if ((FileCleaner.regexMatches(StringDecoder.decode(""), pkgName))
                    || (FileCleaner.regexMatches(StringDecoder.decode(""), pkgName))) {
                tuomiInstalled = Integer.valueOf(1);
            }
        }
        if (null == tuomiInstalled) {
            for (String sd : storageRoots) {
                File tuomiDir = new File(sd + StringDecoder.decode(""));
                if (tuomiDir.exists() && tuomiDir.isDirectory()) {
                    if (!isDirEmpty(tuomiDir.getAbsolutePath()) && !matchesRules(tuomiDir.getAbsolutePath(), null)) {
                        postScanProgress(tuomiDir.getAbsolutePath());
                        long tuomiSize = fileSize(tuomiDir);
                        addFolderItem(tuomiDir, context.getResources().getString(R.string.tuomi_game),
                                context.getResources().getString(R.string.tuomi_game), tuomiSize);
                    }
                }
            }
        }

        if (!auraPackageInstalled && null == auraVariantInstalled) {
            for (String sd : storageRoots) {
                File auraCacheDir = new File(sd + StringDecoder.decode(""));
                File auraExtraDir = new File(sd + StringDecoder.decode(""));

                if (auraCacheDir.exists() && auraCacheDir.isDirectory()) {
                    if (!isDirEmpty(auraCacheDir.getAbsolutePath()) && !matchesRules(auraCacheDir.getAbsolutePath(), null)) {
                        postScanProgress(auraCacheDir.getAbsolutePath());
                        long auraCacheSize = fileSize(auraCacheDir);
                        addFolderItem(auraCacheDir, context.getResources().getString(R.string.aura_game_cache),
                                context.getResources().getString(R.string.aura_game_cache), auraCacheSize);
                    }
                }
                if (auraExtraDir.exists() && auraExtraDir.isDirectory()) {
                    if (!isDirEmpty(auraExtraDir.getAbsolutePath()) && !matchesRules(auraExtraDir.getAbsolutePath(), null)) {
                        postScanProgress(auraExtraDir.getAbsolutePath());
                        long auraExtraSize = fileSize(auraExtraDir);
                        addFolderItem(auraExtraDir, context.getResources().getString(R.string.aura_game_cache),
                                context.getResources().getString(R.string.aura_game_cache), auraExtraSize);
                    }
                }
            }
        } else if (auraPackageInstalled && null == auraVariantInstalled) {
            for (String sd : storageRoots) {
                File auraCacheDir = new File(sd + StringDecoder.decode(""));
                if (auraCacheDir.exists() && auraCacheDir.isDirectory()) {
                    if (!isDirEmpty(auraCacheDir.getAbsolutePath()) && !matchesRules(auraCacheDir.getAbsolutePath(), null)) {
                        postScanProgress(auraCacheDir.getAbsolutePath());
                        long auraCacheSize = fileSize(auraCacheDir);
                        addFolderItem(auraCacheDir, context.getResources().getString(R.string.aura_game_cache),
                                context.getResources().getString(R.string.aura_game_cache), auraCacheSize);
                    }
                }
            }
        }
    }

    /**
     * Counts installed packages for two families, then reports residual folders for any family
     * with none. For the first family it reports a fixed folder and each subfolder of a second
     * folder whose prefixed name is not installed. For the second, it reports pattern-matching
     * subfolders of a fixed folder. One try covers both, so an exception in the first check,
     * including a null listing, ends the method before the second runs.
     */
    private void scanQqResiduals() {
        try {
            int qq = 0;
            int mobisystems = 0;
            for (String pkgName : (Set<String>) installedApps.keySet()) {
                if ((FileCleaner.regexMatches(StringDecoder.decode(""), pkgName))
                        || (FileCleaner.regexMatches(StringDecoder.decode(""), pkgName))) {
                    qq++;
                }
                mobisystems = FileCleaner.regexMatches(StringDecoder.decode(""), pkgName) ? mobisystems + 1 : mobisystems;
            }

            if (qq == 0) {
                for (String sd : storageRoots) {

                    File qqCacheDir = new File(sd + File.separator + StringDecoder.decode(""));
                    if (qqCacheDir.exists() && qqCacheDir.isDirectory()) {
                        if (!isDirEmpty(qqCacheDir.getAbsolutePath()) && !matchesRules(qqCacheDir.getAbsolutePath(), null)) {
                            postScanProgress(qqCacheDir.getAbsolutePath());
                            addFolderItem(qqCacheDir, context.getResources().getString(R.string.qq_game_residual),
                                    context.getResources().getString(R.string.qq_game_residual), fileSize(qqCacheDir));
                        }
                    }

                    File qqCacheMore = new File(sd + File.separator + StringDecoder.decode(""));
                    if (qqCacheMore.exists() && qqCacheMore.isDirectory()) {
                        File[] children = qqCacheMore.listFiles();
                        for (File child : children) {
                            // A subfolder is skipped when the decoded prefix plus its name is an
                            // installed package, or when it is empty or whitelisted.
                            if (child != null && child.isDirectory() && !installedApps.keySet().contains(StringDecoder.decode("") + child.getName())) {
                                if (!isDirEmpty(child.getAbsolutePath()) && !matchesRules(child.getAbsolutePath(), null)) {
                                    postScanProgress(child.getAbsolutePath());
                                    addFolderItem(child, context.getResources().getString(R.string.qq_game_residual),
                                            context.getResources().getString(R.string.qq_game_residual), fileSize(child));
                                }
                            }
                        }
                    }
                }
            }
            if (mobisystems == 0) {
                for (String sd : storageRoots) {
                    File residualFolder = new File(sd + StringDecoder.decode(""));
                    if (residualFolder.exists() && residualFolder.isDirectory()) {
                        if (!isDirEmpty(residualFolder.getAbsolutePath()) && !matchesRules(residualFolder.getAbsolutePath(), null)) {
                            File[] children = residualFolder.listFiles();
                            if (children == null || children.length <= 0) {
                                continue;
                            }
                            for (File child : children) {
                                if (child != null && child.exists() && child.isDirectory() && !isDirEmpty(child.getAbsolutePath())
                                        && !matchesRules(child.getAbsolutePath(), null)
                                        && FileCleaner.regexMatches(StringDecoder.decode(""), child.getName())) {
                                    postScanProgress(child.getAbsolutePath());
                                    addFolderItem(child, context.getResources().getString(R.string.mobisystems_residual_files),
                                            context.getResources().getString(R.string.mobisystems_residual_files), fileSize(child));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
