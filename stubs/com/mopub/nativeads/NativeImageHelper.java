// Stand-in for MoPub's com.mopub.nativeads.NativeImageHelper. It fetches nothing: the image
// view shows a plain grey placeholder.
package com.mopub.nativeads;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

public class NativeImageHelper {
    public static void loadImageView(String url, ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(new ColorDrawable(Color.GRAY));
        }
    }
}
