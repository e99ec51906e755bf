/*
 * Splits milliseconds into whole hours and leftover whole minutes, dropping seconds. For example,
 * 5,430,000 ms gives [1, 30].
 */
package com.it.hisk.bi.boost.cmon.util;

/**
 * 时间转换工具类
 */
public class TimeSplitter {
	public static long[] splitHoursMinutes(long millis) {
		long minutes = millis % 3600000L / 60000L;
		long[] result = new long[2];
		result[0] = millis / 3600000L;
		result[1] = minutes;
		return result;
	}
}
