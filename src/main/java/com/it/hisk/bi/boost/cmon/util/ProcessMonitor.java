/*
 * Queries Android system services for processes, services, packages, the activity matching an
 * intent and usable storage paths, and formats byte counts. Each instance keeps the Context, its
 * PackageManager and a default icon loaded in the constructor. isAppRunning and isServiceRunning
 * fetch the ActivityManager into a field on every call. Most methods catch exceptions and return
 * "", false, an empty map or a partial list rather than throwing. No method in this class reads or
 * writes the memory counters or the two lists.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 进程控制工具类
 */
public class ProcessMonitor {

	PackageManager packageManager;
	Drawable defaultIcon;
	Context context;
	public long totalMemory = 0;
	public long availableMemory = 0;
	public long cachedMemory = 0;
	public long freeMemory = 0;
	long buffers = 0;
	long shared = 0;
	long swapTotal = 0;
	long swapFree = 0;
	long kernelUsed = 0;
	long reclaimable = 0;
	long activeMemory = 0;
	long inactiveMemory = 0;

	List labelList = new ArrayList();
	List runningList = new ArrayList();

	private ActivityManager activityManager;
	private int pollCount = 0;
	/**
	 * Evaluates to about 1.0737, the ratio of 2^30 to 10^9.
	 */
	private double ratio = (1024.0d * 1024.0d * 1024.0d) / (1000.0d * 1000.0d * 1000.0d);

	public ProcessMonitor(Context context) {
		this.context = context;
		packageManager = context.getPackageManager();
		defaultIcon = context.getResources().getDrawable(
				android.R.drawable.sym_def_app_icon);
	}

	/**
	 * Returns "" when context is null. Divides by 1024 into kilobytes, then divides again at each
	 * step where the value exceeds 900, up to gigabytes. For example, 1,000,000 bytes is 976.6 KB,
	 * which exceeds 900, so it becomes 0.95 MB. One of three patterns is chosen for values below
	 * 1, below 10 or larger, and the unit string resource is appended.
	 */
	public static String formatSize(Context context, long bytes) {
		String size = "";
		if (context == null)
			return size;
		else {
			float f = (float) bytes;
			int unitRes = R.string.kb;
			f /= 1024.0F;
			if (f > 900.0F) {
				f /= 1024.0F;
				unitRes = R.string.mb;
			}
			if (f > 900.0F) {
				f /= 1024.0F;
				unitRes = R.string.gb;
			}

			if (f < 1.0F) {

				size = String.format(StringDecoder.decode(""),
						new Object[] { Float.valueOf(f) });
			} else if (f < 10F) {

				size = String.format(StringDecoder.decode(""),
						new Object[] { Float.valueOf(f) });
			} else {
				size = String.format(StringDecoder.decode(""),
						new Object[] { Float.valueOf(f) });
			}
			size = size + context.getString(unitRes);
		}
		return size;
	}

	/**
	 * Returns the package name of the foreground app, or the first running
	 * process name on API levels above 20.
	 */
	public final String getTopPackageName() {
		String packageName = "";
		int curApiVersion = Build.VERSION.SDK_INT;
		// Above API 20 the name of the first running app process is used. Below that, the top
		// activity of the first running task is used. Any exception, such as an empty list, leaves
		// "".
		if (curApiVersion > Build.VERSION_CODES.KITKAT_WATCH) {
			try {
				ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
				packageName = activityManager.getRunningAppProcesses().get(0).processName;
			} catch (Exception e) {
			}
		} else {
			try {
				ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
				packageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
			} catch (Exception e) {
			}
		}
		return packageName;
	}

	/**
	 * Removes only the first matching prefix in list order, then stops. For example, prefixes
	 * ["a", "ab"] turn tag "abc" into "bc". A null list is caught and the tag is returned as
	 * given.
	 */
	public final String stripPrefix(List<String> prefixes, String tag) {
		try {
			Iterator<String> iterator = prefixes.iterator();
			while (iterator.hasNext()) {
				String prefix = iterator.next();
				if (tag.startsWith(prefix)) {
					tag = tag.substring(prefix.length());
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

	/**
	 * Creates the probe file in root if absent, then deletes it. The result depends only on
	 * whether an exception escapes those steps.
	 */
	public final boolean isWritable(String root) {
		try {
			File dir = new File(root);
			File probe = new File(dir, StringDecoder.decode(""));
			if (!probe.exists()) {
				probe.createNewFile();
			}
			probe.delete();
			return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Resolves the activity for an intent built from a decoded action and category, using
	 * MATCH_DEFAULT_ONLY. If nothing resolves, the null result throws and "" is returned.
	 */
	public final String getDefaultLauncherPackage() {
		String packageName = "";
		try {
			Intent intent = new Intent(StringDecoder.decode(""));
			intent.addCategory(StringDecoder.decode(""));
			ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			packageName = resolveInfo.activityInfo.packageName;
		} catch (Exception e) {
		}
		return packageName;
	}

	/**
	 * Returns false for an empty name without querying. Otherwise it checks every process's
	 * pkgList for an exact match. The break leaves only the inner loop, so the scan goes on, but
	 * once the result is true it stays true.
	 */
	public final boolean isAppRunning(String packageName) {
		boolean isRunning = false;
		if (!TextUtils.isEmpty(packageName)) {
			activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
			List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
				String[] pkgList = info.pkgList;
				if (pkgList != null) {
					for (String pkg : pkgList) {
						if (!TextUtils.isEmpty(pkg) && pkg.equals(packageName)) {
							isRunning = true;
							break;
						}
					}
				}
			}
		}
		return isRunning;
	}

	/**
	 * Maps package name to lowercased label. A package whose label load throws is skipped and the
	 * rest are kept. If getInstalledPackages itself fails, whatever was collected so far, possibly
	 * nothing, is returned.
	 */
	public final Map getInstalledAppLabels() {
		Map labels = new HashMap();
		try {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packages = pm.getInstalledPackages(0);
			for (PackageInfo packageInfo : packages) {
				try {
					ApplicationInfo appInfo = packageInfo.applicationInfo;
					String appName = String.valueOf(appInfo.loadLabel(pm));
					if (!TextUtils.isEmpty(appName)) {
						appName = appName.toLowerCase();
					}
					labels.put(packageInfo.packageName, appName);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return labels;
	}

	/**
	 * Integer.MAX_VALUE asks for every running service. Each service's package name is cut at the
	 * first occurrence of a decoded separator, which split treats as a regular expression, before
	 * the exact comparison.
	 */
	public final boolean isServiceRunning(String packageName) {
		boolean isRunning = false;
		if (!TextUtils.isEmpty(packageName)) {
			activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
			for (ActivityManager.RunningServiceInfo service : activityManager.getRunningServices(Integer.MAX_VALUE)) {
				String className = service.service.getPackageName();
				if (className != null) {
					if (className.contains(StringDecoder.decode(""))) {
						className = className.split(StringDecoder.decode(""))[0];
					}
					if (!TextUtils.isEmpty(className) && className.equals(packageName)) {
						isRunning = true;
						break;
					}
				}
			}
		}
		return isRunning;
	}

	public final List<String> getStoragePaths() {
		List<String> result = new ArrayList<String>();
		int curApiVersion = Build.VERSION.SDK_INT;
		try {
			// Above API 10, volumes come from StorageVolumeReader and each path is read by
			// reflection. Paths equal to any of five decoded strings are skipped. A path is kept
			// only if it lists at least one entry, and from API 19 it must also pass isWritable.
			// At API 10 and below, only primary external storage is considered, and only when its
			// state equals a decoded value.
			if (curApiVersion > Build.VERSION_CODES.GINGERBREAD_MR1) {
				StorageVolumeReader storageVolumes = new StorageVolumeReader(context);
				Object[] volumes = storageVolumes.getVolumeList();
				for (Object volume : volumes) {
					String path = ReflectiveGetter.getStringValue(volume);
					if (!path.equals(StringDecoder.decode("")) && !path.equals(StringDecoder.decode(""))
							&& !path.equals(StringDecoder.decode("")) && !path.equals(StringDecoder.decode(""))
							&& !path.equals(StringDecoder.decode(""))) {
						File dir = new File(path);
						if (dir.listFiles() != null && dir.listFiles().length > 0) {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
								result.add(path);
							} else {
								if (isWritable(path)) {
									result.add(path);
								}
							}
						}
					}
				}
			} else {
				String state = Environment.getExternalStorageState();
				if (state.equals(StringDecoder.decode(""))) {
					File externalDir = Environment.getExternalStorageDirectory();
					if (externalDir.listFiles() != null && externalDir.listFiles().length > 0) {
						result.add(externalDir.getPath());
					}
				}
			}
		} catch (Exception | OutOfMemoryError e) {
		}
		try {
			// When nothing was found, including after a caught failure, primary external storage
			// is added if it has entries. The list is empty only when that check also fails.
			if (result.size() == 0) {
				File externalDir = Environment.getExternalStorageDirectory();
				if (externalDir.listFiles() != null && externalDir.listFiles().length > 0) {
					result.add(externalDir.getPath());
				}
			}
		} catch (Exception | OutOfMemoryError e) {
		}
		return result;
	}

}
