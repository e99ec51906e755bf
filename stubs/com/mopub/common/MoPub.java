// Stand-in for MoPub's com.mopub.common.MoPub (the SDK is served by no registry): the stand-in
// ads send no location, so the location settings change nothing.
package com.mopub.common;

public class MoPub {
    public enum LocationAwareness { TRUNCATED }

    public static void setLocationAwareness(LocationAwareness awareness) {
    }

    public static void setLocationPrecision(int precision) {
    }
}
