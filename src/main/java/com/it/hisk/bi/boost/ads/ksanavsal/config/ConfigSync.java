package com.it.hisk.bi.boost.ads.ksanavsal.config;

import android.content.Context;

import com.it.hisk.bi.boost.ads.startup.AdStrings;
import com.it.hisk.bi.boost.cmon.util.SystemUtils;

public class ConfigSync {
    private static ConfigSync instance;
    private Context context;
    private String key;

    private ConfigSync(final Context context, final String key) {
        this.context = context.getApplicationContext();
        this.key = key;
    }
    
    public static synchronized ConfigSync getInstance(final Context context, final String key) {
        if (ConfigSync.instance == null) {
        	ConfigSync.instance = new ConfigSync(context, key);
        }
        return ConfigSync.instance;
    }
    
    public void sync() {
        if (SystemUtils.isNetworkAvailable()) {
            new Thread() {
            	
                @Override
                public void run() {
                    try {
                        final String deviceInfo = ConfigSync2.buildDeviceInfo(ConfigSync.this.context, ConfigSync.this.key);
                        final String response = ConfigSync2.postJson(ConfigSync.this.context, AdStrings.configB3, deviceInfo);
                        ConfigSync2.applyConfig(ConfigSync.this.context, response);
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                
            }.start();
        }
    }
}
