// Stand-in for Audience Network's com.facebook.ads.AdChoicesView: a small plain marker.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }
}
