// Stand-in for MoPub's com.mopub.mobileads.MoPubErrorCode (the stand-in interstitial never fails).
package com.mopub.mobileads;

public enum MoPubErrorCode {
}
