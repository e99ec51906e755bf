// Stand-in for MoPub's com.mopub.nativeads.BaseNativeAd: the content of one native ad.
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
