/*
 * Stores the given context and builds one LocationInfoBean from it. Each later init call replaces
 * both, and nothing here reads them back.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;

import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;

public class LocationHolder {
    private static Context appContext;
    private static LocationInfoBean locationInfo;

    public static void init(Context context) {
        appContext = context;
        locationInfo = new LocationInfoBean(context);
    }
}
