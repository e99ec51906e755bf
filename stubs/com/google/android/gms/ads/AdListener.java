// Stand-in for AdMob's com.google.android.gms.ads.AdListener (the SDK is served by no registry
// this build uses): the callbacks of one ad, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
