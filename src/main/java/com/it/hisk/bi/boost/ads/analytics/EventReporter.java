package com.it.hisk.bi.boost.ads.analytics;

import android.content.Context;

import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventReporter {
    private static final String logTag = EventReporter.class.getSimpleName();
    private static LocationInfoBean locationInfo;
    public static Context context;

    public static void init(Context context) {
        EventReporter.context = context;
        locationInfo = new LocationInfoBean(context);
    }

    public static void reportAdLoaded(AdLoader adLoader) {
        String category = getCategoryName(adLoader.getPlacement().getType()) + StringDecoder.decode("");
        HashMap<String, String> props = new HashMap<String, String>();
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        props.put(StringDecoder.decode(""), getEventName(adLoader.getAdType()));
        MobclickAgent.onEvent(context, category, props);
        reportAdDetail(adLoader, StringDecoder.decode(""));
    }

    public static void reportAdClicked(AdLoader adLoader) {
        String category = getCategoryName(adLoader.getPlacement().getType()) + StringDecoder.decode("");
        HashMap<String, String> props = new HashMap<String, String>();
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        props.put(StringDecoder.decode(""), getEventName(adLoader.getAdType()));
        MobclickAgent.onEvent(context, category, props);
        reportAdDetail(adLoader, StringDecoder.decode(""));
    }

    public static void reportAdImpression(AdLoader adLoader) {
        String category = getCategoryName(adLoader.getPlacement().getType()) + StringDecoder.decode("");
        HashMap<String, String> props = new HashMap<String, String>();
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        if (!adLoader.isUnseen())
            props.put(StringDecoder.decode(""), "");
        props.put(StringDecoder.decode(""), getEventName(adLoader.getAdType()));
        MobclickAgent.onEvent(context, category, props);
        reportAdDetail(adLoader, StringDecoder.decode(""));
    }

    public static void reportAdFailed(AdLoader adLoader, String label) {
        String category = getCategoryName(adLoader.getPlacement().getType()) + StringDecoder.decode("");
        HashMap<String, String> props = new HashMap<String, String>();
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        props.put(StringDecoder.decode(""), label);
        props.put(StringDecoder.decode(""), getEventName(adLoader.getAdType()));
        MobclickAgent.onEvent(context, category, props);
        reportAdDetail(adLoader, StringDecoder.decode(""));
    }

    // Sends a second event named after the loader's event id, tagged with its ad category
    private static void reportAdDetail(AdLoader adLoader, String postfix) {
        String eventName = getEventName(adLoader.getAdType()) + postfix;
        AdLogger.logError(logTag, eventName);
        HashMap<String, String> props = new HashMap<String, String>();
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        props.put(StringDecoder.decode(""), getCategoryName(adLoader.getPlacement().getType()));
        MobclickAgent.onEvent(context, eventName, props);
    }

    public static String getEventName(int eventId) {
        String eventName = StringDecoder.decode("");
        switch (eventId) {
            case 1:
                eventName = StringDecoder.decode("");
                break;
            case 3:
                eventName = StringDecoder.decode("");
                break;
            case 4:
                eventName = StringDecoder.decode("");
                break;
            case 6:
                eventName = StringDecoder.decode("");
                break;
            case 7:
                eventName = StringDecoder.decode("");
                break;
            case 8:
                eventName = StringDecoder.decode("");
                break;
            case 9:
                eventName = StringDecoder.decode("");
                break;
            case 10:
                eventName = StringDecoder.decode("");
                break;
            case 11:
                eventName = StringDecoder.decode("");
                break;
            case 12:
                eventName = StringDecoder.decode("");
                break;
            case 13:
                eventName = StringDecoder.decode("");
                break;
            case 14:
                eventName = StringDecoder.decode("");
                break;
            case 20:
                eventName = StringDecoder.decode("");
                break;
            case 21:
                eventName = StringDecoder.decode("");
                break;
            case 22:
                eventName = StringDecoder.decode("");
                break;
            case 23:
                eventName = StringDecoder.decode("");
                break;
            case 24:
                eventName = StringDecoder.decode("");
                break;
            case 25:
                eventName = StringDecoder.decode("");
                break;
            case 26:
                eventName = StringDecoder.decode("");
                break;
            case 27:
                eventName = StringDecoder.decode("");
                break;
            case 28:
                eventName = StringDecoder.decode("");
                break;
            case 29:
                eventName = StringDecoder.decode("");
                break;
            case 30:
                eventName = StringDecoder.decode("");
                break;
            case 31:
                eventName = StringDecoder.decode("");
                break;
            case 32:
                eventName = StringDecoder.decode("");
                break;
            case 46:
                eventName = StringDecoder.decode("");
                break;
            case 47:
                eventName = StringDecoder.decode("");
                break;
            case 2001:
                eventName = StringDecoder.decode("");
                break;
        }
        return eventName;
    }

    public static String getActionName(int actionId) {
        String actionName = StringDecoder.decode("");
        switch (actionId) {
            case 1:
                actionName = StringDecoder.decode("");
                break;
            case 2:
                actionName = StringDecoder.decode("");
                break;
            case 3:
                actionName = StringDecoder.decode("");
                break;
            case 4:
                actionName = StringDecoder.decode("");
                break;
        }
        return actionName;
    }

    public static String getCategoryName(int categoryId) {
        String categoryName = StringDecoder.decode("");
        switch (categoryId) {
            case 0:
                categoryName = StringDecoder.decode("");
                break;
            case 2:
                categoryName = StringDecoder.decode("");
                break;
            case 3:
                categoryName = StringDecoder.decode("");
                break;
            case 8:
                categoryName = StringDecoder.decode("");
                break;
            case 9:
                categoryName = StringDecoder.decode("");
                break;
            case 11:
                categoryName = StringDecoder.decode("");
                break;
            case 12:
                categoryName = StringDecoder.decode("");
                break;
            case 13:
                categoryName = StringDecoder.decode("");
                break;
            case 14:
                categoryName = StringDecoder.decode("");
                break;
        }
        return categoryName;
    }

    public static void logEvent(int event, int category, int action) {
        String name = getEventName(event) + StringDecoder.decode("") +
                getCategoryName(category) + StringDecoder.decode("") + getActionName(action) +
                StringDecoder.decode("") + StringDecoder.decode("");
        reportEvent(name);
    }

    public static void logEventValue(int event, int category, int action, String value) {
        String name = getEventName(event) + StringDecoder.decode("") +
                getCategoryName(category) + StringDecoder.decode("") + getActionName(action) +
                StringDecoder.decode("") + StringDecoder.decode("");
        reportLabeledEvent(name, value);
    }

    public static void logEventFlag(int event, int category, int action, long flag) {
        String name = getEventName(event) + StringDecoder.decode("") +
                getCategoryName(category) + StringDecoder.decode("") + getActionName(action) +
                StringDecoder.decode("") + StringDecoder.decode("");
        reportBooleanEvent(name, flag != 0L);
    }

    public static void logDebugEvent(int event, int category, int action) {
        String name = getEventName(event) + StringDecoder.decode("") +
                getCategoryName(category) + StringDecoder.decode("") + getActionName(action) +
                StringDecoder.decode("") + StringDecoder.decode("");
        AdLogger.logError(logTag, name);
    }

    public static void logEventSimple(int event, int category, int action) {
        String name = getEventName(event) + StringDecoder.decode("") +
                getCategoryName(category) + StringDecoder.decode("") + getActionName(action) +
                StringDecoder.decode("") + StringDecoder.decode("");
        reportEvent(name);
    }

    public static void reportEvent(String eventName) {
        AdLogger.logError(logTag, eventName);
        HashMap<String, String> props = new HashMap<String, String>();
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(context, eventName, props);
    }

    public static void reportLabeledEvent(String eventName, String Label) {
        AdLogger.logError(logTag, eventName + StringDecoder.decode("") + Label);
        HashMap<String, String> props = new HashMap<String, String>();
        props.put(StringDecoder.decode(""), Label);
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(context, eventName, props);
    }

    public static void reportBooleanEvent(String eventName, boolean flag) {
        AdLogger.logError(logTag, eventName + StringDecoder.decode("") + flag);
        HashMap<String, String> props = new HashMap<String, String>();
        if (flag) {
            props.put(StringDecoder.decode(""), "" + flag);
        }
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(context, eventName, props);
    }
}
