// Stand-in for MoPub's com.mopub.common.Preconditions.
package com.mopub.common;

public class Preconditions {
    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
    }
}
