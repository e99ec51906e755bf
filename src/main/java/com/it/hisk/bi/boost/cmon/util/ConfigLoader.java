/*
 * Turns a bundled data asset into in-memory lookup tables of path rules, aliases, options and
 * keys. load() first makes sure a copy of the asset sits in the app's files directory. It then
 * reads that copy as lines and refills every collection from four consecutive sections, each
 * opened by a header line whose third field holds the number of records that follow. Seven-field
 * records become PathRule objects grouped by package, four-field records become AppEntry objects
 * grouped by path, two-field records become JunkOption objects keyed by name, and the first field
 * of each last-section record goes into the key list. All file and parse work runs under fileLock,
 * which getFileLock() hands out so callers can share it.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.it.hisk.bi.boost.ind.jk.bean.JunkOption;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared through getInstance(); the collections it holds are filled only by load() and are handed
 * out directly by the getters.
 */
public final class ConfigLoader {
    private static Object lock = new Object();
    private static ConfigLoader instance = null;
    boolean loaded = false;
    /**
     * Guards load() so two reloads never interleave their clear-and-fill steps.
     */
    private Object fileLock = new Object();
    /**
     * Package name to list of PathRule whose checked flag is exactly 1.
     */
    private Map primaryMap = null;
    /**
     * Path to list of AppEntry, filled from the second section.
     */
    private Map aliasMap = null;
    /**
     * Package name to list of PathRule with any other checked value.
     */
    private Map secondaryMap = null;
    private Map tertiaryMap = null;
    private Map quaternaryMap = null;
    private Map itemMap = null;
    private List keyList = null;

    public ConfigLoader() {
        // The first instance created, whether by getInstance() or directly, becomes the shared
        // one; later direct constructions do not replace it.
        if (instance == null) {
            instance = this;
        }
        this.primaryMap = new ConcurrentHashMap();
        this.aliasMap = new ConcurrentHashMap();
        this.secondaryMap = new ConcurrentHashMap();
        this.tertiaryMap = new ConcurrentHashMap();
        this.quaternaryMap = new ConcurrentHashMap();
        this.itemMap = new ConcurrentHashMap();
        this.keyList = new ArrayList();
    }

    public static ConfigLoader getInstance() {
        // Creation happens under a static lock so concurrent first calls end up with one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new ConfigLoader();
            }
        }
        return instance;
    }

    /**
     * Field 0 is not read; records that share a path are appended to one list, e.g. two records
     * with path p leave a two-entry list under p.
     */
    private void parseAliasRecord(String[] elements) {
        AppEntry entry = new AppEntry();
        entry.name = elements[1];
        entry.packageName = elements[2];
        entry.path = elements[3];
        if (this.aliasMap.keySet().contains(entry.path)) {
            ((List) this.aliasMap.get(entry.path)).add(entry);
            return;
        }
        List list = new ArrayList();
        list.add(entry);
        this.aliasMap.put(entry.path, list);
    }

    /**
     * Fields 0, 5 and 6 go through Integer.parseInt, so non-numeric text there throws
     * NumberFormatException out of load().
     */
    private void parseRecord(String[] elements) {
        PathRule entry = new PathRule();
        entry.pid = Integer.parseInt(elements[0]);
        entry.packageName = elements[1];
        entry.appName = elements[2];
        entry.iconPath = elements[3];
        entry.path = AppInfoUtil.replaceAlias(elements[4], entry.packageName);
        // A blank icon path is replaced by a decoded default value.
        if (TextUtils.isEmpty(entry.iconPath)) {
            entry.iconPath = StringDecoder.decode("");
        }
        entry.checked = Integer.parseInt(elements[5]);
        entry.wildcard = Integer.parseInt(elements[6]);
        // Only a checked value of exactly 1 lands in primaryMap; 0, 2 or any other number goes to
        // secondaryMap, both grouped by package name in arrival order.
        if (entry.checked == 1) {
            if (this.primaryMap.keySet().contains(entry.packageName)) {
                ((List) this.primaryMap.get(entry.packageName)).add(entry);
                return;
            }
            List list = new ArrayList();
            list.add(entry);
            this.primaryMap.put(entry.packageName, list);
            return;
        }
        if (this.secondaryMap.keySet().contains(entry.packageName)) {
            ((List) this.secondaryMap.get(entry.packageName)).add(entry);
        } else {
            List list = new ArrayList();
            list.add(entry);
            this.secondaryMap.put(entry.packageName, list);
        }
    }

    /**
     * Reloads from scratch: every collection is cleared before parsing, so readers see them empty
     * or partly filled until the method returns.
     */
    public final void load(Context ctx) {
        synchronized (this.fileLock) {
            File rootFolder = new File(ctx.getFilesDir().getPath() + StringDecoder.decode(""));
            if (!rootFolder.exists()) {
                rootFolder.mkdir();
            }
            File dataMain = new File(ctx.getFilesDir().getPath() + StringDecoder.decode(""));
            File dataExtra = new File(ctx.getFilesDir().getPath() + StringDecoder.decode(""));
            AssetManager am = ctx.getAssets();
            // The asset is copied over dataMain when either file is missing or empty; copy
            // failures are only printed, and parsing then reads whatever dataMain holds.
            if (!dataMain.exists() || dataMain.length() <= 0 || !dataExtra.exists() || dataExtra.length() <= 0) {
                try {
                    dataMain.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    FileOutputStream out = new FileOutputStream(dataMain);
                    InputStream asset = am.open(StringDecoder.decode(""));
                    copyStream(asset, out);
                    asset.close();
                    out.close();
                    out.flush();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String content = CpuFreqUtil.readFile(dataMain.getPath());
            String[] lines = content.split("\n");
            this.primaryMap.clear();
            this.aliasMap.clear();
            this.secondaryMap.clear();
            this.tertiaryMap.clear();
            this.quaternaryMap.clear();
            this.itemMap.clear();
            this.keyList.clear();
            long recordCount = 0;
            String[] recordHeader = lines[0].split("");
            if (recordHeader[0].equals(StringDecoder.decode("")) && recordHeader[1].equals(StringDecoder.decode(""))) {
                try {
                    // A count that fails to parse ends load() early, with every collection already
                    // cleared and the second file not created.
                    recordCount = Long.parseLong(recordHeader[2]);
                } catch (Exception e) {
                    return;
                }
            }
            int recordCursor = 1;
            int limit = (int) (recordCount + 1);
            while (recordCursor < limit) {
                String[] fields = lines[recordCursor].split("");
                // Lines with the wrong field count are skipped but still use up one of the counted
                // slots.
                if (fields.length == 7) {
                    parseRecord(fields);
                }
                recordCursor++;
            }
            // Each section header sits at the previous section's end index
            String[] aliasHeader = lines[limit].split("");
            int aliasCursor = limit + 1;
            // If this header does not match, limit stays at the header's own index, the loop below
            // runs zero times and the same line is tried as the next section's header.
            if (aliasHeader[0].equals(StringDecoder.decode("")) && aliasHeader[1].equals(StringDecoder.decode(""))) {
                try {
                    limit = (int) (Long.parseLong(aliasHeader[2]) + aliasCursor);
                } catch (Exception e) {
                    return;
                }
            }
            while (aliasCursor < limit) {
                String[] fields = lines[aliasCursor].split("");
                if (fields.length == 4) {
                    parseAliasRecord(fields);
                }
                aliasCursor++;
            }
            String[] optionHeader = lines[limit].split("");
            int optionCursor = limit + 1;
            if (optionHeader[0].equals(StringDecoder.decode("")) && optionHeader[1].equals(StringDecoder.decode(""))) {
                try {
                    limit = (int) (Long.parseLong(optionHeader[2]) + optionCursor);
                } catch (Exception e) {
                    return;
                }
            }
            while (optionCursor < limit) {
                String[] fields = lines[optionCursor].split("");
                if (fields.length == 2) {
                    JunkOption option = new JunkOption(fields[0], fields[1]);
                    // A later option with the same name replaces the earlier one.
                    this.itemMap.put(option.name, option);
                }
                optionCursor++;
            }
            String[] keyHeader = lines[limit].split("");
            int keyCursor = limit + 1;
            if (keyHeader[0].equals(StringDecoder.decode("")) && keyHeader[1].equals(StringDecoder.decode(""))) {
                try {
                    limit = (int) (Long.parseLong(keyHeader[2]) + keyCursor);
                } catch (Exception e) {
                    return;
                }
            }
            while (keyCursor < limit) {
                String[] fields = lines[keyCursor].split("");
                // Only the first field is kept, and no field-count check is made in this section.
                this.keyList.add(fields[0]);
                keyCursor++;
            }
            // Reached only after all four sections were walked; any early return above skips it.
            try {
                dataExtra.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies in 1000-byte chunks until read() returns 0 or -1; neither stream is closed here, so
     * the caller closes both.
     */
    protected final void copyStream(InputStream is, OutputStream out) throws IOException {
        byte[] bytes = new byte[1000];
        int count = is.read(bytes);
        while (count > 0) {
            out.write(bytes, 0, count);
            count = is.read(bytes);
        }
    }

    /**
     * The getters return the live collections, not copies, so a later load() clears and refills
     * what callers already hold.
     */
    public final List getKeyList() {
        return this.keyList;
    }

    public final Map getPrimaryMap() {
        return this.primaryMap;
    }

    public final Map getAliasMap() {
        return this.aliasMap;
    }

    public final Object getFileLock() {
        return this.fileLock;
    }

    public final Map getItemMap() {
        return this.itemMap;
    }
}
