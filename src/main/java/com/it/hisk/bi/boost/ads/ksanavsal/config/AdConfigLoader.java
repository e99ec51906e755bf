/*
 * Downloads a configuration text on a background thread each time fetchConfig is called, and
 * stores it in the app's preferences under the geo config preferences name. One instance per
 * process is kept, bound to the application context. fetchConfig does nothing when no network is
 * reported, and any failure during download or saving is dropped silently.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.config;

import android.content.Context;

import com.it.hisk.bi.boost.ads.analytics.AdConstants;
import com.it.hisk.bi.boost.ads.ksanavsal.core.HttpFetcher;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.cmon.util.SystemUtils;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public class AdConfigLoader {
    private static AdConfigLoader instance;
    private Context context;
    
    private AdConfigLoader(final Context context) {
        // Keeping the application context rather than the caller's stops the static instance from
        // holding an Activity alive.
        this.context = context.getApplicationContext();
    }
    
    /**
     * Once the instance exists, the context passed on later calls is ignored.
     */
    public static synchronized AdConfigLoader getInstance(final Context context) {
        if (AdConfigLoader.instance == null) {
        	AdConfigLoader.instance = new AdConfigLoader(context);
        }
        return AdConfigLoader.instance;
    }
    
    public void fetchConfig() {
        if (SystemUtils.isNetworkAvailable()) {
            new Thread() {
            	
            	@Override
            	public void run() {
            		try {
            			final String url = StringDecoder.decode("");
            			final String result = new HttpFetcher(AdConfigLoader.this.context, url, null).fetch();
                    
            			// A null or empty answer leaves the value already stored untouched.
            			if (result != null && result.length() > 0) {
            				AppUtils.savePreference(AdConfigLoader.this.context, AdConstants.geoConfigPrefs, StringDecoder.decode(""), result);
            			}
                    }
                    catch (Exception ex) {}
            	}
            	
            }.start();
        }
    }
}
