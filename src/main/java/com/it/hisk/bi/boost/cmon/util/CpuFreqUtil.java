/*
 * Derives a small integer, kept below 125, from a number read out of a system file, and remembers
 * which file produced it. getCpuFreq first reads the path cached in getFreqPrefs. If that gives no
 * positive value, it scans two directory trees with scanDirsForFreq and then falls back to a fixed
 * candidate list through loadFreqFromList. Whichever helper succeeds writes its path to
 * MyApplication.cpuFreqPath and to getFreqPrefs, so later calls start from it, and both helpers
 * skip any path already stored as a value in getFreqPrefsAlt.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public final class CpuFreqUtil {
    /**
     * Walks the subdirectories of path whose names start with startWith, in sorted name order, and
     * reads each one's validate file, going on only when that content matches none of the listed
     * values; the first such directory whose freqFile holds a positive number wins.
     */
    private static int scanDirsForFreq(String path, String startWith, String validate, String freqFile, Context context) {
        int result = 0;
        try {
            File stats = new File(path);
            if (stats.exists()) {
                File[] files = stats.listFiles();
                // Sorting keeps the first match stable across runs; if listFiles returns null, the
                // resulting exception is swallowed below and 0 is returned.
                Arrays.sort(files);
                for (File file : files) {
                    if (file.isDirectory() && file.getName().startsWith(startWith)) {
                        File pathFile = new File(file.getAbsolutePath() + File.separator + validate);
                        if (pathFile.exists()) {
                            String data = readFile(pathFile.getAbsolutePath());
                            if (!data.equalsIgnoreCase("") && !data.equalsIgnoreCase("")
                                    && !data.equalsIgnoreCase("") && !data.equalsIgnoreCase("")
                                    && !data.equalsIgnoreCase("") && !data.equalsIgnoreCase("")
                                    && !data.equalsIgnoreCase("") && !data.equalsIgnoreCase("")
                                    && !data.equalsIgnoreCase("") && !data.equalsIgnoreCase("")
                                    && !data.equalsIgnoreCase("") && !data.equalsIgnoreCase("")
                                    && !data.equalsIgnoreCase("") && !data.equalsIgnoreCase("")
                                    && !data.equalsIgnoreCase("") && !data.equalsIgnoreCase("")
                                    && !data.equalsIgnoreCase("") && !data.equalsIgnoreCase("")
                                    && !data.startsWith(StringDecoder.decode(""))
                                    && !data.equalsIgnoreCase("") && !data.equalsIgnoreCase("")
                                    && !data.equalsIgnoreCase("")
                                    && !data.contains(StringDecoder.decode(""))
                                    && !data.contains(StringDecoder.decode(""))) {
                                String pathFreqFile = file.getAbsolutePath() + File.separator + freqFile;
                                File cpuPathFile = new File(pathFreqFile);
                                if (cpuPathFile.exists() && !isValueStored(cpuPathFile.getAbsolutePath(), context)) {
                                    String content = readFile(cpuPathFile.getAbsolutePath());
                                    if (isNumeric(content.trim()) && Integer.parseInt(content.trim()) > 0) {
                                        result = Integer.parseInt(content.trim());
                                        // Scaled down by tens to at most 100 with no doubling
                                        // here, e.g. 1500000 becomes 15.
                                        while (result > 100) {
                                            result /= 10;
                                        }
                                        MyApplication.cpuFreqPath = cpuPathFile.getAbsolutePath();
                                        getFreqPrefs(context).edit().putString(StringDecoder.decode(""), MyApplication.cpuFreqPath).commit();
                                        return result;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the scaled value from the first candidate path that is not already stored in
     * getFreqPrefsAlt and holds a positive number, or 0 when none qualifies.
     */
    private static int loadFreqFromList(ArrayList paths, Context context) {
        int result;
        for (String entry : (ArrayList<String>) paths) {
            if (isValueStored(entry, context)) {
                continue;
            }
            String content = readFile(entry);
            if (!isNumeric(content.trim()) || Integer.parseInt(content.trim()) <= 0) {
                continue;
            }
            result = Integer.parseInt(content.trim());
            // Example: 800000 divides down to 80, while 10 doubles to 20 and then to 40 because 20
            // still passes the <= 20 test; the earlier positive check keeps this loop finite.
            while (result > 100) {
                result /= 10;
            }
            while (result <= 20) {
                result *= 2;
            }
            MyApplication.cpuFreqPath = entry;
            getFreqPrefs(context).edit().putString(StringDecoder.decode(""), MyApplication.cpuFreqPath).commit();
            return result;
        }
        return 0;
    }

    public static SharedPreferences getFreqPrefs(Context context) {
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    /**
     * Returns the file's lines, each followed by a newline, so callers trim before testing; a
     * missing file or a read error yields an empty or partial string rather than an exception.
     */
    public static String readFile(String path) {
        StringBuffer buffer = new StringBuffer();
        File file = new File(path);
        if (file.exists()) {
            try {
                BufferedReader in = new BufferedReader(new FileReader(new File(path)));
                while (true) {
                    String line = in.readLine();
                    if (line == null) {
                        break;
                    }
                    buffer.append(line + '\n');
                }
                in.close();
            } catch (IOException e) {
            }
        }
        return buffer.toString();
    }

    /**
     * Matches against stored values, not keys, so a path counts as stored whatever key it was
     * saved under.
     */
    private static boolean isValueStored(String value, Context context) {
        Map<String, ?> values = getFreqPrefsAlt(context).getAll();
        if (values == null) {
            return false;
        }
        if (values.containsValue(value)) {
            return true;
        }
        return false;
    }

    public static SharedPreferences getFreqPrefsAlt(Context context) {
        return context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
    }

    /**
     * Null or empty text is rejected before the pattern is applied.
     */
    public static final boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches(StringDecoder.decode(""));
    }

    public static int getCpuFreq(Context context) {
        int current;
        int result = 0;
        // Starts from the cached path and overwrites the static field with it.
        MyApplication.cpuFreqPath = getFreqPrefs(context).getString(StringDecoder.decode(""), "");
        if (!TextUtils.isEmpty(MyApplication.cpuFreqPath)) {
            String content = readFile(MyApplication.cpuFreqPath);
            if (isNumeric(content.trim())) {
                current = Integer.parseInt(content.trim());
                // Example: 1800000 divides down to 18, then doubles once to 36; 20 is left as is
                // here because this loop stops at 19.
                while (current > 100) {
                    current /= 10;
                }
                while (current > 0 && current <= 19) {
                    current <<= 1;
                }
            } else {
                current = 0;
            }
        } else {
            current = 0;
        }
        // Reached when the cached path is unset, non-numeric, or scales to 0 or less.
        if (current <= 0) {
            current = scanDirsForFreq(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), context);
            if (current > 0) {
                return current;
            }
            current = scanDirsForFreq(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), context);
            if (current > 0) {
                return current;
            }
            ArrayList paths = new ArrayList();
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            paths.add(StringDecoder.decode(""));
            // No helper succeeded, so cpuFreqPath still holds the cached value; the list is tried
            // only when that path is unset or numeric yet scales to 0 or less, and a non-numeric
            // cached file leaves current at 0.
            if (!TextUtils.isEmpty(MyApplication.cpuFreqPath)) {
                String content = readFile(MyApplication.cpuFreqPath);
                if (isNumeric(content.trim())) {
                    current = Integer.parseInt(content.trim());
                    while (current > 100) {
                        current /= 10;
                    }
                    while (current > 0 && current <= 20) {
                        current *= 2;
                    }
                    if (current <= 0) {
                        current = loadFreqFromList(paths, context);
                    }
                }
            } else {
                current = loadFreqFromList(paths, context);
            }
        }
        // Only 0 to 124 passes through; anything else is returned as 0.
        if (current >= 0 && current < 125) {
            result = current;
        }
        return result;
    }
}
