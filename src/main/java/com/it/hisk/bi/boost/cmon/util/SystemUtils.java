/*
 * Static helpers for device facts: available memory, a persisted random device id, network
 * presence, a size read from a file, and a country code. The network and country lookups use the
 * application context held by MyApplication and first check a permission through AppUtils, falling
 * back when it is not granted. digestToHex produces the id that getDeviceId creates once and
 * stores in shared preferences.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.BufferedReader;
import java.io.FileReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public class SystemUtils {
    private static final String TAG = SystemUtils.class.getSimpleName();

    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // availMem is reported in bytes.
        return memoryInfo.availMem;
    }

    /**
     * Hex-encodes the digest with two lowercase characters per byte. temp & 0xFF turns a byte of
     * -1 into 255, which gives ff, and a value of 10 gets a leading 0 to make 0a. Returns null if
     * the algorithm is unavailable. getBytes uses the platform default charset.
     */
    public static String digestToHex(String src) {
        String result;
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("");
            byte[] bytes = md.digest(src.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte temp : bytes) {
                String str = Integer.toHexString(temp & 0xFF);
                if (str.length() == 1) {
                    stringBuffer.append(0);
                }
                stringBuffer.append(str);
            }
            result = stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static String getDeviceId(Context context) {
        final String key = "device_id";
        // The preferences file and the key share one name, and an empty stored value is treated as
        // absent.
        String deviceId = context.getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, "");
        if (TextUtils.isEmpty(deviceId)) {
            // A random UUID plus the current time is hashed, so the id comes from no hardware
            // identifier and exists only in these preferences.
            deviceId = digestToHex(UUID.randomUUID().toString() + System.currentTimeMillis());
            // apply writes to disk asynchronously, but the in-memory preferences already hold the
            // value, so an immediate second call returns the same id.
            context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, deviceId).apply();
            AdLogger.logError(key, deviceId);
        }
        // Logged on every call, so a newly created id is logged twice.
        AdLogger.logError(key, deviceId);
        return deviceId;
    }

    public static boolean isNetworkAvailable() {

        if (!AppUtils.hasPermission(StringDecoder.decode(""))) {
            return false;
        }

        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Any active network counts here, whether or not its NetworkInfo reports a
                // connection.
                result = networkInfo != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    // Reads the second field of the file's first line and scales it by 1024
    public static long readSizeInBytes(Context context) {
        String path = StringDecoder.decode("");
        String line;
        String[] fields;
        long value = 0;
        try {
            FileReader fileReader = new FileReader(path);
            BufferedReader reader = new BufferedReader(fileReader, 8192);
            line = reader.readLine();
            reader.close();
            fields = line.split("");
            // If reading or parsing throws, value stays 0 and the method returns 0. A field of
            // 2048 yields 2,097,152.
            value = Integer.valueOf(fields[1]).intValue();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1024 * value;
    }

    /**
     * Tries the SIM country first when the decoded permission is held, then the default locale's
     * country. Whatever it finds is upper-cased, so a SIM value of de becomes DE. If both are
     * empty by FormatUtils.isEmpty, a decoded fallback is returned instead.
     */
    public static String getCountryCode() {
        String country = StringDecoder.decode("");
        if (AppUtils.hasPermission(StringDecoder.decode(""))) {
            TelephonyManager telephonyManager = (TelephonyManager) MyApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            country = telephonyManager.getSimCountryIso();
        }
        if (FormatUtils.isEmpty(country)) {
            Locale locale = Locale.getDefault();
            country = locale.getCountry();
        }
        if (!FormatUtils.isEmpty(country)) {
            country = country.toUpperCase();
        } else {
            country = StringDecoder.decode("");
        }

        return country;
    }
}
