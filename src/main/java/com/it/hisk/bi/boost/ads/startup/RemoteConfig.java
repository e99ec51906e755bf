/*
 * Holds a flat set of mutable static settings strings shared across the whole process. Each starts
 * as an empty string rather than null, so readers can call string methods on them before any value
 * is assigned. Nothing in this class loads or checks them; any assignment replaces the value for
 * every reader at once.
 */
package com.it.hisk.bi.boost.ads.startup;

public class RemoteConfig {

    /**
     * The fields are neither final nor volatile and no access is synchronized, so a value written
     * on one thread is not guaranteed to be visible on another without outside synchronization.
     */
    public static String settingA = "";
    public static String settingB = "";
    public static String settingC = "";
    public static String settingD = "";
    public static String settingE = "";
    public static String settingF = "";
    public static String settingG = "";
    public static String settingH = "";
    public static String settingI = "";
    public static String settingJ = "";
    public static String settingK = "";
    public static String settingL = "";
    public static String settingM = "";
    public static String settingN = "";
    public static String settingO = "";
    public static String settingP = "";
    public static String settingQ = "";
    public static String settingR = "";
    public static String settingS = "";
    public static String settingT = "";
    public static String settingU = "";
    public static String settingV = "";
    public static String settingW = "";
    public static String settingX = "";
    public static String settingY = "";
    public static String settingZ = "";
    public static String settingCapA = "";
    public static String settingCapB = "";
    public static String settingCapC = "";
    public static String settingCapD = "";
    public static String settingCapE = "";
    public static String settingCapF = "";
    public static String settingCapG = "";
    public static String settingCapH = "";
    public static String settingCapI = "";
    public static String settingCapJ = "";
    public static String settingCapK = "";
    public static String settingCapL = "";
    public static String settingCapM = "";
    public static String settingCapN = "";
    public static String settingCapO = "";
    public static String settingCapP = "";

}
