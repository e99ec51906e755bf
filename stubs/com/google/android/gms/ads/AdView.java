// Stand-in for AdMob's com.google.android.gms.ads.AdView (banner); see BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
