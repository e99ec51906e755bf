/*
 * Reports memory figures in bytes: the device total taken from the first line of a system file,
 * the available amount from ActivityManager, and one process's PSS. Each call reads fresh values
 * with no caching.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtil {
    public static long getTotalMemory() {
        long totalMemory = 0;
        try {
            FileReader fileReader = new FileReader(StringDecoder.decode(""));
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            String[] fields = reader.readLine().split("");
            // The second field is scaled by 1024; any read or parse failure is swallowed and
            // leaves 0.
            totalMemory = Long.parseLong(fields[1]) * 1024;
            reader.close();
            fileReader.close();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return totalMemory;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    public static long getProcessPss(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(new int[]{pid});
        if (memoryInfos != null && memoryInfos.length > 0) {
            // getTotalPss() is in kilobytes, so multiplying by 1024 gives bytes; a null or empty
            // result gives 0.
            return memoryInfos[0].getTotalPss() * 1024;
        }
        return 0L;
    }
}
