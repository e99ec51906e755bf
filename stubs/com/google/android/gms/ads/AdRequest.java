// Stand-in for AdMob's com.google.android.gms.ads.AdRequest and its Builder: an empty request.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
