/*
 * Turns ad activity into analytics events sent through MobclickAgent.onEvent, using static state
 * that init fills in. The reportAd methods take an AdLoader and send one event named from its
 * network. They then call reportAdDetail, which sends a second event named from the loader's ad
 * type. The log methods instead join slot, network and format names from the three lookup switches
 * into one composite event name, then hand it to reportEvent, reportLabeledEvent or
 * reportBooleanEvent, which also echo it to AdLogger. init must run before any method that sends
 * an event, because each one reads locationInfo.
 */
package com.it.hisk.bi.boost.ads.analytics;

import android.content.Context;

import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EventReporter {
    private static final String logTag = EventReporter.class.getSimpleName();
    /**
     * Built once in init from the given context. Every sent event stores its getLocation() value
     * as a property, so until init runs this is null and those calls throw NullPointerException.
     */
    private static LocationInfoBean locationInfo;
    /**
     * Public and static, so other code can read or replace it; it is the context handed to every
     * MobclickAgent.onEvent call in this class.
     */
    public static Context context;

    /**
     * Must be called before any report method; calling it again replaces both the stored context
     * and the location bean.
     */
    public static void init(Context context) {
        EventReporter.context = context;
        locationInfo = new LocationInfoBean(context);
    }

    public static void reportAdLoaded(AdLoader adLoader) {
        // The event name is the network's lookup name plus a decoded suffix, so loads from
        // different networks land in separate events, while the ad type travels as a property.
        String category = getNetworkName(adLoader.getPlacement().getNetwork()) + StringDecoder.decode("");
        HashMap<String, String> props = new HashMap<String, String>();
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        props.put(StringDecoder.decode(""), getEventName(adLoader.getAdType()));
        MobclickAgent.onEvent(context, category, props);
        // Reports the same load a second time under the ad-type name, so one call here makes two
        // onEvent calls.
        reportAdDetail(adLoader, StringDecoder.decode(""));
    }

    public static void reportAdClicked(AdLoader adLoader) {
        // Same shape as reportAdLoaded, differing only in the decoded suffix and postfix
        // constants.
        String category = getNetworkName(adLoader.getPlacement().getNetwork()) + StringDecoder.decode("");
        HashMap<String, String> props = new HashMap<String, String>();
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        props.put(StringDecoder.decode(""), getEventName(adLoader.getAdType()));
        MobclickAgent.onEvent(context, category, props);
        reportAdDetail(adLoader, StringDecoder.decode(""));
    }

    public static void reportAdImpression(AdLoader adLoader) {
        String category = getNetworkName(adLoader.getPlacement().getNetwork()) + StringDecoder.decode("");
        HashMap<String, String> props = new HashMap<String, String>();
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        // The extra property is added only when the loader is not unseen. Its value is the empty
        // string, so only the key's presence tells the two cases apart.
        if (!adLoader.isUnseen())
            props.put(StringDecoder.decode(""), "");
        props.put(StringDecoder.decode(""), getEventName(adLoader.getAdType()));
        MobclickAgent.onEvent(context, category, props);
        reportAdDetail(adLoader, StringDecoder.decode(""));
    }

    public static void reportAdFailed(AdLoader adLoader, String label) {
        String category = getNetworkName(adLoader.getPlacement().getNetwork()) + StringDecoder.decode("");
        HashMap<String, String> props = new HashMap<String, String>();
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        // The caller's failure label is stored as its own property next to location and ad type. A
        // null label is kept as a null value, which HashMap allows.
        props.put(StringDecoder.decode(""), label);
        props.put(StringDecoder.decode(""), getEventName(adLoader.getAdType()));
        MobclickAgent.onEvent(context, category, props);
        reportAdDetail(adLoader, StringDecoder.decode(""));
    }

    // Sends a second event named after the loader's slot, tagged with its network
    private static void reportAdDetail(AdLoader adLoader, String postfix) {
        // The caller's postfix is appended to the ad-type name, so the detail event's name depends
        // on both the ad type and which report method called.
        String eventName = getEventName(adLoader.getAdType()) + postfix;
        // Only the detail event is echoed to AdLogger; the network-named event sent by the caller
        // is not logged locally.
        AdLogger.logError(logTag, eventName);
        HashMap<String, String> props = new HashMap<String, String>();
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        props.put(StringDecoder.decode(""), getNetworkName(adLoader.getPlacement().getNetwork()));
        MobclickAgent.onEvent(context, eventName, props);
    }

    /**
     * Maps an ad-type code to its event name. Codes without a case, for example 2, 5 or 100, match
     * nothing and return the default value assigned before the switch.
     */
    public static String getEventName(int slot) {
        String eventName = StringDecoder.decode("");
        switch (slot) {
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

    /**
     * Maps format codes 1 to 4 to names. Any other code, such as 0 or 5, keeps the default
     * assigned before the switch.
     */
    public static String getFormatName(int format) {
        String formatName = StringDecoder.decode("");
        switch (format) {
            case 1:
                formatName = StringDecoder.decode("");
                break;
            case 2:
                formatName = StringDecoder.decode("");
                break;
            case 3:
                formatName = StringDecoder.decode("");
                break;
            case 4:
                formatName = StringDecoder.decode("");
                break;
        }
        return formatName;
    }

    /**
     * Maps network codes 0, 2, 3, 8, 9 and 11 to 14 to names. A code such as 1 or 10 returns the
     * default, so those networks share one name in every event.
     */
    public static String getNetworkName(int network) {
        String networkName = StringDecoder.decode("");
        switch (network) {
            case 0:
                networkName = StringDecoder.decode("");
                break;
            case 2:
                networkName = StringDecoder.decode("");
                break;
            case 3:
                networkName = StringDecoder.decode("");
                break;
            case 8:
                networkName = StringDecoder.decode("");
                break;
            case 9:
                networkName = StringDecoder.decode("");
                break;
            case 11:
                networkName = StringDecoder.decode("");
                break;
            case 12:
                networkName = StringDecoder.decode("");
                break;
            case 13:
                networkName = StringDecoder.decode("");
                break;
            case 14:
                networkName = StringDecoder.decode("");
                break;
        }
        return networkName;
    }

    /**
     * Joins the slot, network and format names with decoded separators and trailing pieces into
     * one event name. It sends that name with the location as its only property.
     */
    public static void logEvent(int slot, int network, int format) {
        String name = getEventName(slot) + StringDecoder.decode("") +
                getNetworkName(network) + StringDecoder.decode("") + getFormatName(format) +
                StringDecoder.decode("") + StringDecoder.decode("");
        reportEvent(name);
    }

    /**
     * Builds the same composite name as logEvent, but sends the value as a labeled property.
     */
    public static void logEventValue(int slot, int network, int format, String value) {
        String name = getEventName(slot) + StringDecoder.decode("") +
                getNetworkName(network) + StringDecoder.decode("") + getFormatName(format) +
                StringDecoder.decode("") + StringDecoder.decode("");
        reportLabeledEvent(name, value);
    }

    public static void logEventFlag(int slot, int network, int format, long flag) {
        String name = getEventName(slot) + StringDecoder.decode("") +
                getNetworkName(network) + StringDecoder.decode("") + getFormatName(format) +
                StringDecoder.decode("") + StringDecoder.decode("");
        // Any non-zero flag, such as 1 or -1, becomes true; only 0 becomes false.
        reportBooleanEvent(name, flag != 0L);
    }

    /**
     * Builds the composite name but only writes it to AdLogger. Nothing is sent to MobclickAgent,
     * so this one does not depend on init.
     */
    public static void logDebugEvent(int slot, int network, int format) {
        String name = getEventName(slot) + StringDecoder.decode("") +
                getNetworkName(network) + StringDecoder.decode("") + getFormatName(format) +
                StringDecoder.decode("") + StringDecoder.decode("");
        AdLogger.logError(logTag, name);
    }

    /**
     * Same name and same path as logEvent.
     */
    public static void logEventSimple(int slot, int network, int format) {
        String name = getEventName(slot) + StringDecoder.decode("") +
                getNetworkName(network) + StringDecoder.decode("") + getFormatName(format) +
                StringDecoder.decode("") + StringDecoder.decode("");
        reportEvent(name);
    }

    /**
     * Sends the name with location as its only property, after echoing the name to AdLogger.
     */
    public static void reportEvent(String eventName) {
        AdLogger.logError(logTag, eventName);
        HashMap<String, String> props = new HashMap<String, String>();
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(context, eventName, props);
    }

    public static void reportLabeledEvent(String eventName, String label) {
        // The log line joins name and label with a decoded separator. The sent event carries the
        // label and the location as separate properties.
        AdLogger.logError(logTag, eventName + StringDecoder.decode("") + label);
        HashMap<String, String> props = new HashMap<String, String>();
        props.put(StringDecoder.decode(""), label);
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(context, eventName, props);
    }

    public static void reportBooleanEvent(String eventName, boolean flag) {
        AdLogger.logError(logTag, eventName + StringDecoder.decode("") + flag);
        HashMap<String, String> props = new HashMap<String, String>();
        // The flag property is added only when true, where "" + flag gives "true". A false call
        // sends location alone, so false shows up as a missing key rather than the value "false".
        if (flag) {
            props.put(StringDecoder.decode(""), "" + flag);
        }
        props.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(context, eventName, props);
    }
}
