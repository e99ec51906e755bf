/*
 * Sends a JSON description of the install to the config sync endpoint and writes each field of the
 * JSON answer into AdPreferences. On a new thread, sync runs buildDeviceInfo, postJson and
 * applyConfig in that order, each one feeding the next. The three helpers are public statics and
 * can be used without the singleton. The singleton keeps the first context and app key given to
 * getInstance.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.config;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.ads.startup.AdStrings;
import com.it.hisk.bi.boost.cmon.util.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class ConfigSync {
    private static ConfigSync instance;
    private Context context;
    private String appKey;

    private ConfigSync(final Context context, final String appKey) {
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }
    
    public static synchronized ConfigSync getInstance(final Context context, final String appKey) {
        if (ConfigSync.instance == null) {
        	ConfigSync.instance = new ConfigSync(context, appKey);
        }
        return ConfigSync.instance;
    }
    
    public void sync() {
        if (SystemUtils.isNetworkAvailable()) {
            new Thread() {
            	
                @Override
                public void run() {
                    try {
                        // Device info is rebuilt on every sync, so a changed app version or
                        // country is picked up.
                        final String deviceInfo = buildDeviceInfo(ConfigSync.this.context, ConfigSync.this.appKey);
                        final String response = postJson(ConfigSync.this.context, AdStrings.configSyncUrl, deviceInfo);
                        applyConfig(ConfigSync.this.context, response);
                    }
                    catch (Exception ex) {
                        // An exception here ends only this sync, and nothing is retried.
                        ex.printStackTrace();
                    }
                }
                
            }.start();
        }
    }

    // What the config request tells about this install
    public static String buildDeviceInfo(Context context, String appKey) {
        JSONObject info = new JSONObject();
        // An exception, such as the package lookup failing, stops filling at that point. The
        // fields already put are still returned, so the request can go out partial.
        try {
            info.put("appKey", appKey);
            info.put("package", context.getPackageName());
            // If versionName is null, org.json's put removes the mapping, so the version key is
            // left out.
            info.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            info.put("country", new LocationInfoBean(context).getLocation());
            // The SDK level is stored as a JSON number, and the other values are stored as
            // strings.
            info.put("sdk", Build.VERSION.SDK_INT);
            info.put("model", Build.MODEL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    // The answer's body, or null when the request fails
    public static String postJson(Context context, String url, String body) {
        // Delegates to the shared RemoteConfigClient, which posts on the calling thread, so this
        // must not run on the main thread.
        return RemoteConfigClient.instance.post(context, url, body);
    }

    // Stores every value of the answer under its own name in AdPreferences; no answer changes nothing
    public static void applyConfig(Context context, String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            // A body that is not a JSON object throws here, before anything is stored, and is only
            // logged.
            JSONObject config = new JSONObject(response);
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value keeps its JSON type (string, number, boolean or nested object) when
                // handed to putRemoteValue.
                AdPreferences.putRemoteValue(context, key, config.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
