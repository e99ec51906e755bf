/*
 * Calls a PackageManager method found by reflection, with Long.MAX_VALUE and a completion
 * observer, and renames a fixed set of folders on external storage around that call.
 * startCleanThread runs CleanTask on a minimum-priority thread. The task first renames each folder
 * from getFolderNames, then makes the reflective call. The observer's callback runs a second
 * rename pass over the same folder names. The catch block also calls that callback directly, so
 * the second pass runs when the call throws too. The other static methods are independent path
 * tests against an exclusion list, regex lists, keywords and path segments.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.it.hisk.bi.boost.ind.jk.scan.DefaultPaths;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class FileCleaner {

    /**
     * Does nothing unless the external storage state equals the decoded value. renameTo's boolean
     * is discarded, so a failed rename is silent. Any exception ends the whole pass and leaves
     * later folders untouched.
     */
    public static void renameFolders() {
        try {
            if (Environment.getExternalStorageState().equals(
                    StringDecoder.decode(""))) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                for (String folderName : getFolderNames()) {
                    File folder = new File(externalStorageDirectory.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + folderName + StringDecoder.decode(""));
                    if (folder.exists()) {
                        if (folder.isDirectory()) {
                            folder.renameTo(new File(externalStorageDirectory.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + folderName + StringDecoder.decode("")));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void startCleanThread(Context context) {
        // CleanTask is an inner class, so a throwaway FileCleaner instance is needed as its
        // enclosing object.
        Thread thread = new Thread(new FileCleaner().new CleanTask(context));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    /**
     * Returns true when path exactly equals an entry of list. For non-utility callers, a path
     * whose lowercase form contains the decoded keyword is excluded first, and an empty list then
     * means not excluded. Utility callers skip the keyword test, and for them an empty list falls
     * through to the loop, which returns false.
     */
    public static boolean isExcluded(Context context, String path, List<String> list, boolean isUtility) {
        if (!isUtility) {
            if (path.toLowerCase().contains(StringDecoder.decode(""))) {
                return true;
            }
            if (list.size() == 0) {
                return false;
            }
        }

        // The scan stops at a matching entry, which excludes the path
        Iterator<String> iterator = list.iterator();
        boolean result = false;
        // The assignment inside the condition keeps the last comparison. For list [a, b] and path
        // b, it compares a (false), then b (true), and stops with true.
        while (iterator.hasNext() && !(result = path.equals(iterator.next()))) {
        }
        return result;
    }

    /**
     * Every pattern is recompiled on each call and matched with find, so a hit anywhere inside
     * name counts.
     */
    public static boolean matchesAnyPattern(String name) {
        for (String pattern : getPatternList()) {
            if (Pattern.compile(pattern).matcher(name).find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits both strings on the same decoded separator, drops empty pieces and trims the rest.
     * The path must have strictly more segments than the prefix and agree with it segment by
     * segment. Prefix [a, b] against path [a, b, c] gives true, but [a, b] against [a, b] gives
     * false because the counts are equal.
     */
    public static boolean pathPrefixMatch(String prefix, String path) {
        boolean result = false;
        String[] pathParts = path.split(StringDecoder.decode(""));
        String[] prefixParts = prefix.split(StringDecoder.decode(""));
        if (pathParts != null && prefixParts != null) {
            if (!(pathParts.length == 0 || prefixParts.length == 0)) {
                List pathList = new ArrayList();
                for (String part : pathParts) {
                    if (!TextUtils.isEmpty(part)) {
                        pathList.add(part.trim());
                    }
                }
                List<String> prefixList = new ArrayList<String>();
                for (String part : prefixParts) {
                    if (!TextUtils.isEmpty(part)) {
                        prefixList.add(part.trim());
                    }
                }
                if (pathList.size() > prefixList.size()) {
                    for (int i = 0; i < prefixList.size(); i++) {
                        if (!prefixList.get(i).equals(pathList.get(i))) {
                            // result is still false here, so the first differing segment returns
                            // false.
                            return result;
                        }
                    }
                    result = true;
                }
            }
        }
        return result;
    }

    public static List<String> getPatternList() {
        List<String> list = new ArrayList<String>();
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        return list;
    }

    /**
     * Only the path is lowercased and each keyword from DefaultPaths is used as given, so only
     * lowercase keywords can match.
     */
    public static boolean containsJunkKeyword(String path) {
        for (String keyword : DefaultPaths.get()) {
            if (path.toLowerCase().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * find accepts a hit on any substring. An invalid regex throws PatternSyntaxException to the
     * caller.
     */
    public static boolean regexMatches(String regex, String text) {
        return Pattern.compile(regex).matcher(text).find();
    }

    /**
     * Builds a new list of sixteen names on every call. renameFolders and the observer both
     * iterate it, so both passes cover the same folders in the same order.
     */
    public static List<String> getFolderNames() {
        List<String> list = new ArrayList<String>();
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        return list;
    }

    /**
     * All seven patterns are compiled per call. The first find hit stops the loop with true, and
     * no hit leaves false.
     */
    public static boolean matchesPresetPattern(String path) {
        List<String> list = new ArrayList<String>();
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));
        list.add(StringDecoder.decode(""));

        boolean result = false;
        for (String pattern : list) {
            if (Pattern.compile(pattern).matcher(path).find()) {
                result = true;
                break;
            }
        }
        return result;
    }

    final class CleanTask implements Runnable {
        CleanTask(Context context) {
            this.context = context;
        }

        final Context context;

        @Override
        public final void run() {
            // The first rename pass finishes before the reflective call is made.
            FileCleaner.renameFolders();
            PackageManager packageManager = context.getPackageManager();
            Class[] parameterTypes = new Class[]{long.class, IPackageDataObserver.class};
            // Boxed here and unboxed by invoke to match the long parameter type.
            Long size = Long.MAX_VALUE;
            try {
                // PackageManager method looked up by name, taking a size and a completion observer
                Method method = packageManager.getClass().getMethod(StringDecoder.decode(""), parameterTypes);
                // getMethod throws rather than returning null when no such method exists, so a
                // missing method ends up in the catch block.
                if (method != null) {
                    method.invoke(packageManager, size, new CleanCompleteObserver());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // no cleanup ran: rename the folders back
                new CleanCompleteObserver().onRemoveCompleted(null, false);
            }
        }

        /**
         * Neither argument is read, so the rename pass runs whether succeeded is true or false and
         * also when packageName is null.
         */
        final class CleanCompleteObserver extends IPackageDataObserver.Stub {
            @Override
            public final void onRemoveCompleted(String packageName, boolean succeeded) {
                try {
                    // Uses the same storage-state gate and folder list as renameFolders, with its
                    // own pair of suffixes. A folder moves only if the source name exists as a
                    // directory.
                    if (Environment.getExternalStorageState().equals(StringDecoder.decode(""))) {
                        File externalStorageDirectory = Environment.getExternalStorageDirectory();
                        for (String folderName : FileCleaner.getFolderNames()) {
                            File folder = new File(externalStorageDirectory.getAbsolutePath() + File.separator
                                    + StringDecoder.decode("") + File.separator + folderName
                                    + StringDecoder.decode(""));
                            if (folder.exists() && folder.isDirectory()) {
                                folder.renameTo(new File(externalStorageDirectory.getAbsolutePath() + File.separator
                                        + StringDecoder.decode("") + File.separator + folderName
                                        + StringDecoder.decode("")));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

        }

    }
}
