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
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ConfigLoader {
    private static Object lock = new Object();
    private static ConfigLoader instance = null;
    boolean loaded = false;
    private Object fileLock = new Object();
    private Map primaryMap = null;
    private Map aliasMap = null;
    private Map secondaryMap = null;
    private Map tertiaryMap = null;
    private Map quaternaryMap = null;
    private Map itemMap = null;
    private List keyList = null;

    public ConfigLoader() {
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
        synchronized (lock) {
            if (instance == null) {
                instance = new ConfigLoader();
            }
        }
        return instance;
    }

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

    private void parseRecord(String[] elements) {
        ProcessEntry entry = new ProcessEntry();
        entry.pid = Integer.parseInt(elements[0]);
        entry.label = elements[1];
        entry.processName = elements[2];
        entry.iconPath = elements[3];
        entry.description = AppInfoUtil.replaceAlias(elements[4], entry.label);
        if (TextUtils.isEmpty(entry.iconPath)) {
            entry.iconPath = StringDecoder.decode("");
        }
        entry.memory = Integer.parseInt(elements[5]);
        entry.score = Integer.parseInt(elements[6]);
        if (entry.memory == 1) {
            if (this.primaryMap.keySet().contains(entry.label)) {
                ((List) this.primaryMap.get(entry.label)).add(entry);
                return;
            }
            List list = new ArrayList();
            list.add(entry);
            this.primaryMap.put(entry.label, list);
            return;
        }
        if (this.secondaryMap.keySet().contains(entry.label)) {
            ((List) this.secondaryMap.get(entry.label)).add(entry);
        } else {
            List list2 = new ArrayList();
            list2.add(entry);
            this.secondaryMap.put(entry.label, list2);
        }
    }

    public final void load(Context ctx) {
        synchronized (this.fileLock) {
            File rootFolder = new File(String.valueOf(ctx.getFilesDir().getPath()) + StringDecoder.decode(""));
            if (!rootFolder.exists()) {
                rootFolder.mkdir();
            }
            File dataMain = new File(String.valueOf(ctx.getFilesDir().getPath()) + StringDecoder.decode(""));
            File dataExtra = new File(String.valueOf(ctx.getFilesDir().getPath()) + StringDecoder.decode(""));
            AssetManager am = ctx.getAssets();
            if (!dataMain.exists() || dataMain.length() <= 0 || !dataExtra.exists() || dataExtra.length() <= 0) {
                try {
                    dataMain.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    FileOutputStream src = new FileOutputStream(dataMain);
                    InputStream asset = am.open(StringDecoder.decode(""));
                    copyStream(asset, src);
                    asset.close();
                    src.close();
                    src.flush();
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            String content = CpuFreqUtil.readFile(dataMain.getPath());
            StringReader reader = new StringReader(content);
            String[] lines = content.split("\n");
            this.primaryMap.clear();
            this.aliasMap.clear();
            this.secondaryMap.clear();
            this.tertiaryMap.clear();
            this.quaternaryMap.clear();
            this.itemMap.clear();
            this.keyList.clear();
            long parseLimit = 0;
            String parseStr = lines[0];
            String[] parseElements = parseStr.split("");
            if (parseElements[0].equals(StringDecoder.decode("")) && parseElements[1].equals(StringDecoder.decode(""))) {
                try {
                    parseLimit = Long.parseLong(parseElements[2]);
                } catch (Exception e4) {
                    return;
                }
            }
            int cursor = 1;
            int limit = (int) (parseLimit + 1);
            while (cursor < limit) {
                String parseStr2 = lines[cursor];
                String[] parseElements2 = parseStr2.split("");
                if (parseElements2.length == 7) {
                    parseRecord(parseElements2);
                }
                cursor++;
            }
            // Each section header sits at the previous section's end index
            String parseStr3 = lines[limit];
            String[] parseElements3 = parseStr3.split("");
            int cursor2 = limit + 1;
            if (parseElements3[0].equals(StringDecoder.decode("")) && parseElements3[1].equals(StringDecoder.decode(""))) {
                try {
                    limit = (int) (Long.parseLong(parseElements3[2]) + cursor2);
                } catch (Exception e5) {
                    return;
                }
            }
            while (cursor2 < limit) {
                String parseStr4 = lines[cursor2];
                String[] parseElements4 = parseStr4.split("");
                if (parseElements4.length == 4) {
                    parseAliasRecord(parseElements4);
                }
                cursor2++;
            }
            String parseStr5 = lines[limit];
            String[] parseElements5 = parseStr5.split("");
            int cursor3 = limit + 1;
            if (parseElements5[0].equals(StringDecoder.decode("")) && parseElements5[1].equals(StringDecoder.decode(""))) {
                try {
                    limit = (int) (Long.parseLong(parseElements5[2]) + cursor3);
                } catch (Exception e6) {
                    return;
                }
            }
            while (cursor3 < limit) {
                String parseStr6 = lines[cursor3];
                String[] parseElements6 = parseStr6.split("");
                if (parseElements6.length == 2) {
                    JunkOption tempOption = new JunkOption(parseElements6[0], parseElements6[1]);
                    this.itemMap.put(tempOption.name, tempOption);
                }
                cursor3++;
            }
            String parseStr7 = lines[limit];
            String[] parseElements7 = parseStr7.split("");
            int cursor4 = limit + 1;
            if (parseElements7[0].equals(StringDecoder.decode("")) && parseElements7[1].equals(StringDecoder.decode(""))) {
                try {
                    limit = (int) (Long.parseLong(parseElements7[2]) + cursor4);
                } catch (Exception e7) {
                    return;
                }
            }
            while (cursor4 < limit) {
                String parseStr8 = lines[cursor4];
                String[] parseElements8 = parseStr8.split("");
                this.keyList.add(parseElements8[0]);
                cursor4++;
            }
            try {
                dataExtra.createNewFile();
            } catch (IOException e8) {
                e8.printStackTrace();
            }
        }
    }

    protected final void copyStream(InputStream is, OutputStream out) throws IOException {
        byte[] bytes = new byte[1000];
        int count = is.read(bytes);
        while (count > 0) {
            out.write(bytes, 0, count);
            count = is.read(bytes);
        }
    }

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
