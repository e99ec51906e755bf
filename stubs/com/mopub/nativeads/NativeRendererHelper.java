// Stand-in for MoPub's com.mopub.nativeads.NativeRendererHelper: puts a native ad's texts into
// the views a renderer found (any of them may be missing).
package com.mopub.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

public class NativeRendererHelper {
    public static void addTextView(TextView textView, String contents) {
        if (textView != null) {
            textView.setText(contents);
        }
    }

    // The stand-in fetches no images: without an icon url the privacy icon is hidden.
    public static void addPrivacyInformationIcon(ImageView imageView, String imageUrl, String clickThroughUrl) {
        if (imageView != null && imageUrl == null) {
            imageView.setVisibility(View.GONE);
        }
    }

    public static void updateExtras(View mainView, Map<String, Integer> extrasIds, Map<String, Object> extras) {
        for (Map.Entry<String, Integer> entry : extrasIds.entrySet()) {
            View view = mainView.findViewById(entry.getValue());
            Object content = extras.get(entry.getKey());
            if (view instanceof TextView && content instanceof String) {
                ((TextView) view).setText((String) content);
            }
        }
    }
}
