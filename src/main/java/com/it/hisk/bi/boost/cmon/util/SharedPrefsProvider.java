/*
 * Returns a private SharedPreferences file under a decoded name; TimingUtil reads and clears its
 * stored score through it. The static synchronized method and the inner block both lock
 * SharedPrefsProvider.class, which re-enters the same monitor.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.it.hisk.bi.boost.mnai.StringDecoder;

/**
 * Config file util
 */
public class SharedPrefsProvider {
	public static synchronized SharedPreferences getPrefs(Context context) {
		SharedPreferences sp = null;
		synchronized (SharedPrefsProvider.class) {
			sp = context.getSharedPreferences(StringDecoder.decode(""),
					Context.MODE_PRIVATE);
		}
		return sp;
	}
}
