// Stand-in for MoPub's com.mopub.nativeads.NativeErrorCode.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NATIVE_RENDERER_CONFIGURATION_ERROR
}
