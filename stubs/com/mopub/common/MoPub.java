// Stand-in for MoPub's com.mopub.common.MoPub (the SDK is served by no registry): it keeps the
// location settings the app gives; the stand-in ads send them nowhere.
package com.mopub.common;

public class MoPub {
    public enum LocationAwareness { NORMAL, TRUNCATED, DISABLED }

    private static LocationAwareness locationAwareness = LocationAwareness.NORMAL;
    private static int locationPrecision = 6;

    public static void setLocationAwareness(LocationAwareness awareness) {
        locationAwareness = awareness;
    }

    public static void setLocationPrecision(int precision) {
        locationPrecision = precision;
    }
}
