/*
 * Rebuilds a list of JunkCategory entries from a JSON array string stored in shared preferences.
 * For an Activity it reads the application's own prefs, and for a Service it opens a named prefs
 * file. Each array element becomes one JunkCategory: missing string fields read as empty, missing
 * flags read as false, and the string list is filled only when its key exists.
 */
package com.it.hisk.bi.boost.ind.jk.scan;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.it.hisk.bi.boost.ind.jk.bean.JunkCategory;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;

public final class JunkConfigLoader {
    /**
     * Returns an empty list when the stored string equals the decoded default. Any parse or cast
     * error ends the loop, and the categories built before the failure are still returned, so a
     * bad element is dropped together with every element after it.
     */
    public static ArrayList loadJunkConfigs(Context ctx) {
        ArrayList<JunkCategory> result = new ArrayList<JunkCategory>();
        SharedPreferences prefs = null;
        if (ctx instanceof Activity) {
            prefs = ((MyApplication) ((Activity) ctx).getApplication()).getPrefs();
        } else if (ctx instanceof Service) {
            prefs = ctx.getSharedPreferences(StringDecoder.decode(""),
                    Context.MODE_PRIVATE);
        }
        String json = prefs.getString(StringDecoder.decode(""),
                StringDecoder.decode(""));
        if (!json.equals(StringDecoder.decode(""))) {
            try {
                JSONArray jArray = new JSONArray(json);
                for (int i = 0; i < jArray.length(); i++) {
                    JunkCategory item = new JunkCategory();
                    item.packageName = jArray.getJSONObject(i).optString(
                            StringDecoder.decode(""));
                    item.title = jArray.getJSONObject(i).optString(
                            StringDecoder.decode(""));
                    item.system = jArray.getJSONObject(i).optBoolean(
                            StringDecoder.decode(""));
                    item.visible = jArray.getJSONObject(i).optBoolean(
                            StringDecoder.decode(""));
                    item.locked = jArray.getJSONObject(i).optBoolean(
                            StringDecoder.decode(""));
                    item.checkable = jArray.getJSONObject(i).optBoolean(
                            StringDecoder.decode(""));
                    item.dirty = jArray.getJSONObject(i).optBoolean(
                            StringDecoder.decode(""));
                    item.removable = jArray.getJSONObject(i).optBoolean(
                            StringDecoder.decode(""));
                    // Blank list entries are skipped, so ["a","","b"] becomes [a, b].
                    if (jArray.getJSONObject(i).opt(StringDecoder.decode("")) != null) {
                        // A present value that is not a JSONArray throws ClassCastException here,
                        // which the catch below absorbs.
                        JSONArray items = (JSONArray) jArray.getJSONObject(i).get(
                                StringDecoder.decode(""));
                        ArrayList<String> aList = new ArrayList<String>();
                        for (int j = 0; j < items.length(); j++) {
                            if (!TextUtils.isEmpty(items.optString(j))) {
                                aList.add(items.optString(j));
                            }
                        }
                        item.items = aList;
                    }
                    result.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
