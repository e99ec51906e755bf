/*
 * Supplies a default key string, decoded again on every call.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.config;

import com.it.hisk.bi.boost.mnai.StringDecoder;

public class Defaults {
    public static String getDefaultKey() {
        return StringDecoder.decode("");
    }
}
