// Stand-in for Audience Network's com.facebook.ads.NativeAd. It serves no network: loadAd()
// answers onAdLoaded on the main looper with placeholder texts (the title is the placement id) and
// placeholder images of the usual icon and cover sizes; registered views answer onAdClicked (the
// single-view form registers the view and every view inside it).
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private AdListener adListener;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the real native ad, this one never answers onError or onLoggingImpression.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public String getAdTitle() {
        return placementId;
    }

    /**
     * Always null here, where the real native ad gives the loaded ad's subtitle.
     */
    public String getAdSubtitle() {
        return null;
    }

    /**
     * Always null here, where the real native ad gives the loaded ad's body text.
     */
    public String getAdBody() {
        return null;
    }

    /**
     * A fixed text, where the real native ad gives the loaded ad's own call to action.
     */
    public String getAdCallToAction() {
        return "Open";
    }

    public Image getAdIcon() {
        return new Image(128, 128);
    }

    public Image getAdCoverImage() {
        return new Image(1200, 628);
    }

    // Fetches nothing: the image view shows a plain grey placeholder.
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null) {
            imageView.setImageDrawable(new ColorDrawable(Color.GRAY));
        }
    }

    public void registerViewForInteraction(View view) {
        List<View> views = new ArrayList<>();
        addWithChildren(view, views);
        registerViewForInteraction(view, views);
    }

    private static void addWithChildren(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addWithChildren(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adListener != null) {
                        adListener.onAdClicked(NativeAd.this);
                    }
                }
            });
        }
    }

    public static class Image {
        private final int width;
        private final int height;

        public Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
