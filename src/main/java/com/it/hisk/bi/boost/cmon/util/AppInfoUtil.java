/*
 * Static helpers for app labels and text. They read the label of an APK file or an installed
 * package through PackageManager, replace control characters, expand two-character alias markers,
 * and format the current date with a decoded pattern. The methods share no state and do not call
 * one another.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App and Alias util
 */
public class AppInfoUtil {
	public static String getCurrentDate() {
		SimpleDateFormat format = new SimpleDateFormat(
				StringDecoder.decode(""), Locale.ENGLISH);
		return format.format(new Date());
	}

	/**
	 * Parses the archive and points sourceDir and publicSourceDir at the file so loadLabel can
	 * read its resources. If parsing fails, or loadLabel throws or yields "", the file name is
	 * used instead. For example, an unparseable /sdcard/x.apk gives "x.apk".
	 */
	public static String getApkLabel(Context context, String apkPath) {
		String label = "";
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(
				apkPath, PackageManager.GET_ACTIVITIES);
		if (info != null) {
			ApplicationInfo applicationInfo = info.applicationInfo;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				applicationInfo.sourceDir = apkPath;
				applicationInfo.publicSourceDir = apkPath;
			}

			try {
				label = applicationInfo.loadLabel(context.getPackageManager())
						.toString();
			} catch (Exception e) {
			}

		}
		if (label.equals("")) {
			File f = new File(apkPath);
			label = f.getName();
		}

		return label;
	}

	/**
	 * Each char below a space, or equal to 127, becomes a space, so the length never changes. For
	 * example, "a\tb" becomes "a b". A null or empty input returns "".
	 */
	public static String stripControlChars(String in) {
		String result = "";
		if ((in != null) && (in.length() > 0)) {
			char[] chars = in.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				if ((chars[i] < ' ') || (chars[i] == 127))
					chars[i] = ' ';
			}
			result = new String(chars);
		}
		return result;
	}
	
	public static String replaceAlias(String text, String value) {
		char marker = text.charAt(0);
		char aliasIndex = text.charAt(1);
		String firstAlias = StringDecoder.decode("") + value
				+ StringDecoder.decode("");
		String secondAlias = StringDecoder.decode("") + value
				+ StringDecoder.decode("");
		String thirdAlias = StringDecoder.decode("") + value
				+ StringDecoder.decode("");
		if (marker == '@') {
			switch (aliasIndex) {
			case '2':
				text = secondAlias + text.substring(2);
				break;
			case '3':
				text = thirdAlias + text.substring(2);
				break;
			case '1':
				text = firstAlias + text.substring(2);
				break;
			}
		}
		return text;
	}
	
	/**
	 * Returns null for an empty name, an unknown package or any exception.
	 * GET_UNINSTALLED_PACKAGES also lets the lookup match packages uninstalled with their data
	 * kept.
	 */
	public static String getPackageLabel(Context ctx, String pkg) {
		if (!TextUtils.isEmpty(pkg)) {
			String appName = null;
			try {
				PackageManager pm = ctx.getPackageManager();
				ApplicationInfo info = pm.getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES);
				if (info != null) {
					appName = info.loadLabel(pm).toString();
				}
				return appName;
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
}
