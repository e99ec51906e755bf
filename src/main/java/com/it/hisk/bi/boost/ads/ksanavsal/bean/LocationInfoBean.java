/*
 * Loads a JSON string from the geo preferences once, in the constructor, and reads a location
 * field from it. getLocation falls back to SystemUtils.getCountryCode when that field is missing
 * or empty. An absent, empty or malformed preference leaves locationJson null, so only the default
 * or fallback location is returned.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.bean;

import android.content.Context;

import com.it.hisk.bi.boost.ads.analytics.AdConstants;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.cmon.util.FormatUtils;
import com.it.hisk.bi.boost.cmon.util.SystemUtils;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.io.Serializable;

import org.json.JSONObject;

public class LocationInfoBean implements Serializable {

    private JSONObject locationJson;

    public LocationInfoBean(Context context) {
        // The application context is used, and an absent preference yields an empty string, which
        // skips parsing.
        String json = (String) AppUtils.getPreference(context.getApplicationContext(), AdConstants.geoConfigPrefs, StringDecoder.decode(""), String.class, "");
        if (json != null) {
            try {
                if (json.length() > 0) {
                    locationJson = new JSONObject(json);
                }
            } catch (Exception e) {
                // Malformed JSON leaves no object, so getRawLocation returns its default.
                locationJson = null;
            }
        }
    }

    public String getLocation() {
        String location = getRawLocation();
        if (FormatUtils.isEmpty(location)) {
            location = SystemUtils.getCountryCode();
        }
        return location;
    }

    public String getRawLocation() {
        // This default is returned when the JSON is missing, lacks the key, or the read throws.
        String location = StringDecoder.decode("");
        try {
            if (locationJson != null && locationJson.has(StringDecoder.decode(""))) {
                location = locationJson.getString(StringDecoder.decode(""));
            }
        } catch (Exception e) {
        }
        return location;
    }

}
