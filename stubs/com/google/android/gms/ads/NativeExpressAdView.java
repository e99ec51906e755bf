// Stand-in for AdMob's com.google.android.gms.ads.NativeExpressAdView; see BaseAdView.
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {
    public NativeExpressAdView(Context context) {
        super(context);
    }
}
