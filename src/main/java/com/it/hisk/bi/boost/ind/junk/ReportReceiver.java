/*
 * Whenever a broadcast arrives, logs an event whose value is a random percent. Any exception from
 * the logging is caught and printed, so it does not leave onReceive.
 */
package com.it.hisk.bi.boost.ind.junk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public class ReportReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			AdLogger.logError(StringDecoder.decode(""), ""+ AdPreferences.randomPercent());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
