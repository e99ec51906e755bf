package com.it.hisk.bi.boost.cmon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtil {
    public static long getTotalMemory() {
        long initial_memory = 0;
        try {
            FileReader localFileReader = new FileReader(StringDecoder.decode(""));
            BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
            String[] arrayOfString = localBufferedReader.readLine().split("");
            initial_memory = Long.parseLong(arrayOfString[1]) * 1024;
            localBufferedReader.close();
            localFileReader.close();
        } catch (Exception e) {
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return initial_memory;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    public static long getProcessPss(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        Debug.MemoryInfo[] oc = am.getProcessMemoryInfo(new int[]{pid});
        if (oc != null && oc.length > 0) {
            return oc[0].getTotalPss() * 1024;
        }
        return 0L;
    }
}
