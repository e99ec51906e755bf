/*
 * Keeps a counter and a timestamp in one private SharedPreferences file, each accessor opening it
 * through getPrefs. setCount commits synchronously. isExpired compares the stored timestamp with
 * the current clock; nothing here writes the timestamp.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.Date;

/**
 * Config file util
 */
public class PreferenceStore {

	public static int getCount(Context context) {
		return getPrefs(context).getInt(StringDecoder.decode(""), 0);
	}
	
	public static void setCount(Context context, int value) {
		SharedPreferences.Editor editor = getEditor(context);
		editor.putInt(StringDecoder.decode(""), value);
		editor.commit();
	}

	public static long getTimestamp(Context context) {
		return getPrefs(context).getLong(StringDecoder.decode(""), 0);
	}

	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(StringDecoder.decode(""),
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getPrefs(context).edit();
	}

	/**
	 * A missing timestamp (0) counts as expired. Otherwise it expires once 72 hours have passed.
	 * For example, stored 1,000 and now 259,201,000 is exactly the threshold, so this returns
	 * true.
	 */
	public static boolean isExpired(Context context) {
		if (getTimestamp(context) == 0)
			return true;
		// 1000*60*60*72 = 259,200,000 still fits in an int before widening to long.
		long dayTime = 1000 * 60 * 60 * 72;
		long curTime = new Date().getTime();
		if (curTime - getTimestamp(context) >= dayTime) {
			return true;
		} 
		return false;
	}

}
