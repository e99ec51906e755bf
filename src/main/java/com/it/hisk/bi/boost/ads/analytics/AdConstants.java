package com.it.hisk.bi.boost.ads.analytics;

public class AdConstants {

    // Name of the preferences file that holds the geo-config JSON (AdConfigLoader, LocationInfoBean)
    public static final String geoConfigPrefs = "ad_geo_config";

    // Umeng event sent when every ad unit of a slot was tried
    public static final String allUnitsFailedEvent = "ad_all_units_failed";
}
