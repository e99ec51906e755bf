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

    public static void renameFolders() {
        try {
            if (Environment.getExternalStorageState().equals(
                    StringDecoder.decode(""))) {
                File externalStorageDirectory = Environment.getExternalStorageDirectory();
                for (String str : getFolderNames()) {
                    String str2 = externalStorageDirectory.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + str + StringDecoder.decode("");
                    File localFile = new File(str2);
                    if (localFile.exists()) {
                        if (localFile.isDirectory()) {
                            localFile.renameTo(new File(externalStorageDirectory.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator + str + StringDecoder.decode("")));
                        }
                    }
                }
            }
        } catch (Exception localException) {
        }
    }

    public static void startCleanThread(Context context) {
        Thread thread = new Thread(new FileCleaner().new CleanTask(context));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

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
        while (iterator.hasNext() && !(result = path.equals(iterator.next()))) {
        }
        return result;
    }

    public static boolean matchesAnyPattern(String str) {
        for (String str2 : getPatternList()) {
            if (Pattern.compile(str2).matcher(str).find()) {
                return true;
            }
        }
        return false;
    }

    public static boolean pathPrefixMatch(String str, String str2) {
        boolean result = false;
        String[] arrayOfString1 = str2.split(StringDecoder.decode(""));
        String[] arrayOfString2 = str.split(StringDecoder.decode(""));
        if (arrayOfString1 != null && arrayOfString2 != null) {
            if (!(arrayOfString1.length == 0 || arrayOfString2.length == 0)) {
                List localList = new ArrayList();
                for (String str3 : arrayOfString1) {
                    if (!TextUtils.isEmpty(str3)) {
                        localList.add(str3.trim());
                    }
                }
                List<String> localList2 = new ArrayList<String>();
                for (String str4 : arrayOfString2) {
                    if (!TextUtils.isEmpty(str4)) {
                        localList2.add(str4.trim());
                    }
                }
                if (localList.size() > localList2.size()) {
                    for (int i = 0; i < localList2.size(); i++) {
                        if (!((String) localList2.get(i)).equals(localList.get(i))) {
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

    public static boolean containsJunkKeyword(String path) {
        for (String path2 : DefaultPaths.get()) {
            if (path.toLowerCase().contains(path2)) {
                return true;
            }
        }
        return false;
    }

    public static boolean regexMatches(String path1, String path2) {
        return Pattern.compile(path1).matcher(path2).find();
    }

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
        for (String str : list) {
            if (Pattern.compile(str).matcher(path).find()) {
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
            FileCleaner.renameFolders();
            PackageManager packageManager = context.getPackageManager();
            Class[] parameterTypes = new Class[]{long.class, IPackageDataObserver.class};
            Long size = Long.MAX_VALUE;
            try {
                // PackageManager method looked up by name, taking a size and a completion observer
                Method method = packageManager.getClass().getMethod(StringDecoder.decode(""), parameterTypes);
                if (method != null) {
                    method.invoke(packageManager, size, new CleanCompleteObserver());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // no cleanup ran: rename the folders back
                new CleanCompleteObserver().onRemoveCompleted(null, false);
            }
        }

        final class CleanCompleteObserver extends IPackageDataObserver.Stub {
            @Override
            public final void onRemoveCompleted(String packageName, boolean succeeded) {
                try {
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
