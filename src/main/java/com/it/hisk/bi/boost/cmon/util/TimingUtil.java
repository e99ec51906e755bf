/*
 * Derives a numeric score and maps score bands to intervals in milliseconds. getScore prefers a
 * score string in SharedPrefsProvider's preferences. If that is missing, equal to a decoded value
 * or unparseable, it constructs a class named by a decoded string through reflection and invokes a
 * method on it. Both getIntervalFor overloads divide a base value by 100.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;

import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

/**
 * Boost scheduler time calculator
 */
public class TimingUtil {
	public static double getScore(Context ctx) {
		Object instance = null;
		double score = 0.0;
		// The stored string is used only when the key exists and its value differs from a decoded
		// comparison string.
		if (SharedPrefsProvider.getPrefs(ctx).contains(StringDecoder.decode(""))
				&& !StringDecoder.decode("").equals(SharedPrefsProvider.getPrefs(ctx)
						.getString(StringDecoder.decode(""), StringDecoder.decode("")))) {
			try {
				score = Double.parseDouble(SharedPrefsProvider.getPrefs(ctx)
						.getString(StringDecoder.decode(""), StringDecoder.decode("")));
			} catch (Exception e) {
				// An unparseable stored value is removed with commit, so later calls go straight
				// to the reflective path.
				SharedPrefsProvider.getPrefs(ctx).edit()
						.remove(StringDecoder.decode("")).commit();
				StringDecoder.decode("");
				Object fallback;
				try {
					fallback = Class.forName(StringDecoder.decode(""))
							.getConstructor(Context.class).newInstance(ctx);
				} catch (Exception e1) {
					e1.printStackTrace();
					fallback = null;
				}
				// If construction failed, invoke runs on null, which works only for a static
				// method. Any failure, including unboxing a null result, leaves score at 0.0.
				try {
					score = (Double) Class.forName(StringDecoder.decode(""))
							.getMethod(StringDecoder.decode(""), String.class)
							.invoke(fallback, StringDecoder.decode(""));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} else {
			StringDecoder.decode("");
			try {
				instance = Class.forName(StringDecoder.decode(""))
						.getConstructor(Context.class).newInstance(ctx);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				score = (Double) Class.forName(StringDecoder.decode(""))
						.getMethod(StringDecoder.decode(""), String.class)
						.invoke(instance, StringDecoder.decode(""));
			} catch (Exception e) {
				e.printStackTrace();
				score = 0.0;
			}
		}
		return score;
	}

	/**
	 * Below 3000 this gives 936,000 ms (15.6 minutes). Below 4500 it gives 1,296,000 ms (21.6
	 * minutes). Otherwise it gives 2,160,000 ms (36 minutes).
	 */
	public static long getIntervalFor(MyApplication application) {
		double score = getScore(application);
		long interval;
		if (score < 3000.0) {
			interval = 93600000L;
		} else if (score < 4500.0) {
			interval = 129600000L;
		} else {
			interval = 216000000L;
		}
		interval /= 100;
		return interval;
	}

	/**
	 * When hibernating, 9,000,000/100 gives 90,000 ms (1.5 minutes). Otherwise 14,400,000/100
	 * gives 144,000 ms (2.4 minutes).
	 */
	public static long getIntervalFor(boolean inHibernate) {
		long interval;
		if (inHibernate) {
			interval = 9000000;
		} else {
			interval = 14400000;
		}
		interval /= 100;
		return interval;
	}

}
