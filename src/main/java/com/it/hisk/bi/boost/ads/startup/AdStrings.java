/*
 * Holds the application context and a set of text constants that are decoded once, when the class
 * is first initialized, either through StringDecoder or through the local Base64 helper. Several
 * constants are aliases of earlier ones, so they always hold the same text as their source.
 * AdTextResolver reads these constants by slot.
 */
package com.it.hisk.bi.boost.ads.startup;

import android.content.Context;
import android.util.Base64;

import com.it.hisk.bi.boost.mnai.StringDecoder;

public class AdStrings {
    /**
     * Set to the application context by SdkBootstrap.init; it stays null until that call, so code
     * reading it must run afterwards.
     */
    public static Context context = null;

    public static final String configSyncUrl = StringDecoder.decode("");
    public static final String configC = StringDecoder.decode("");
    public static final String remoteConfigUrl = StringDecoder.decode("");
    public static final String configE = StringDecoder.decode("");

    public static final String configF = decode("");
    public static final String configG = decode("");
    public static final String configH = decode("");
    public static final String configI = decode("");
    /**
     * Aliases must be declared below the field they copy, because Java forbids a static
     * initializer from reading a later field by its simple name.
     */
    public static final String configJ = configI;
    public static final String configK = configH;
    public static final String configL = decode("");
    public static final String configM = decode("");
    public static final String configN = decode("");
    public static final String configO = decode("");
    public static final String configP = decode("");

    public static final String configQ = decode("");
    public static final String configR = decode("");
    public static final String configS = decode("");
    public static final String configT = decode("");
    public static final String configU = decode("");
    public static final String configV = decode("");
    public static final String configW = decode("");
    public static final String configX = decode("");
    public static final String configY = decode("");
    public static final String configZ = decode("");

    public static final String configAlphaA = decode("");
    public static final String configAlphaB = decode("");
    public static final String configAlphaC = configAlphaA;

    /**
     * Builds the result with the platform's default charset; Base64.decode throws
     * IllegalArgumentException on malformed input, which would fail class initialization and make
     * every later access to AdStrings throw.
     */
    private static String decode(String source) {
        return (new String(Base64.decode(source, Base64.DEFAULT)));
    }
}
