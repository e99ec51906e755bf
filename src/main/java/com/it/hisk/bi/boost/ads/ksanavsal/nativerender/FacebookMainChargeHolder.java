/*
 * Renders a Facebook native ad into the generic ad frame with the main_charge child layout.
 * createView must run first: it may swap in the container's Activity context, inflates the frame
 * and finds the child views. bindAd then works once per holder. It fills the views, hides an empty
 * body, sizes the media view from the cover image's aspect ratio, adds an AdChoices icon at the
 * end edge, registers click targets by stored option and finally reports the impression.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.nativerender;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.analytics.EventReporter;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdRenderer;
import com.it.hisk.bi.boost.ads.ksanavsal.binder.AdCooldown;
import com.it.hisk.bi.boost.ads.ksanavsal.loader.AdDimens;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;

import java.util.ArrayList;
import java.util.List;

public class FacebookMainChargeHolder extends AdRenderer {

    View rootView;
    FrameLayout adContainer;
    ImageView iconView;
    TextView titleView;
    TextView bodyView;
    MediaView mediaView;
    Button ctaButton;

    FrameLayout choicesContainer;
    AdChoicesView adChoicesView;

    public FacebookMainChargeHolder(AdLoader loader, Context context) {
        super(loader, context);
    }

    @Override
    public View createView(ViewGroup container) {
        // getContext is called without a null check, so a null container throws here.
        Context viewContext = container.getContext();
        if (viewContext != null && viewContext instanceof Activity) {
            this.context = viewContext;
        }
        rootView = LayoutInflater.from(this.context).inflate(R.layout.ad_layout, container, false);

        FrameLayout adHost = rootView.findViewById(R.id.ad_container);
        // With attachToRoot true, inflate returns adHost, so adContainer is the ad_container frame
        // holding the main_charge layout.
        adContainer = (FrameLayout) LayoutInflater.from(this.context).inflate(R
                .layout.facebook_native_ads_main_charge, adHost, true);

        iconView = adContainer.findViewById(R.id.nativeAdIcon);
        titleView = adContainer.findViewById(R.id.nativeAdTitle);
        bodyView = adContainer.findViewById(R.id.nativeAdBody);
        mediaView = adContainer.findViewById(R.id.nativeAdMedia);
        ctaButton = adContainer.findViewById(R.id.nativeAdCallToAction);
        choicesContainer = adContainer.findViewById(R.id.layout_fb_image);

        return rootView;
    }

    @Override
    public View bindAd(Object obj) {
        NativeAd nativeAd = (NativeAd)obj;
        // the button tag marks an ad that is already bound
        if (ctaButton.getTag() != null) {
            // Returning here also skips the impression report at the end, so each holder reports
            // only once.
            return rootView;
        }
        ctaButton.setTag(nativeAd);
        ctaButton.setText(nativeAd.getAdCallToAction());
        ctaButton.setVisibility(View.VISIBLE);

        titleView.setText(nativeAd.getAdTitle());
        bodyView.setText(nativeAd.getAdBody());

        // TextUtils.isEmpty treats both null and "" as empty; GONE removes the body from the
        // layout so it takes no space.
        if (TextUtils.isEmpty(nativeAd.getAdBody())) {
            bodyView.setVisibility(View.GONE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
        }
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, iconView);
        //media view
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        // The ad must supply a cover image. A zero width makes the double division below infinite,
        // which casts to Integer.MAX_VALUE and so falls back to the one-third cap.
        int coverWidth = adCoverImage.getWidth();
        int coverHeight = adCoverImage.getHeight();
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int deviceWidth = outMetrics.widthPixels;
        // leave room for the horizontal padding
        deviceWidth -= AdDimens.dpToPx(context, 16);
        int deviceHeight = outMetrics.heightPixels;
        int showHeight ;
        // scale the cover to the width, at most a third of the screen height
        int mediaShowHeight = (int) ((double) deviceWidth / coverWidth * coverHeight);
        // Example: with a usable width of 1032 px and a 1920 px screen, a 1200 by 628 cover gives
        // 1032 / 1200 * 628, which is about 540, below 640, so 540 is used. A 1000 by 1000 cover
        // would give 1032, which is capped to 640.
        showHeight = Math.min(mediaShowHeight, (deviceHeight / 3));
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(deviceWidth, showHeight));
        mediaView.setNativeAd(nativeAd);

        if (adChoicesView == null) {
            adChoicesView = new AdChoicesView(context, nativeAd, true);
            FrameLayout.LayoutParams adChoicesViewLayoutParams =
                    new FrameLayout.LayoutParams(AdDimens.dpToPx(context, 24),
                            AdDimens.dpToPx(context, 24));
            // END alone leaves the vertical position at the FrameLayout default, so the icon sits
            // at the top-end corner.
            adChoicesViewLayoutParams.gravity = Gravity.END;
            adContainer.addView(adChoicesView, adChoicesViewLayoutParams);
        }

        // The click option is read per ad type; the mapping below matches the other Facebook
        // holders.
        int clickOption = AdPreferences.getClickOption(context, loader.getAdType());

        // Option 1, and any value other than 2 or 3, makes the whole container clickable; option 2
        // limits clicks to the button and media view; option 3 limits them to the button alone.
        List<View> clickableViews = new ArrayList<>();
        // the click option decides which views react to clicks
        if (clickOption == 1) {
            nativeAd.registerViewForInteraction(adContainer);
        } else if (clickOption == 2) {
            clickableViews.add(ctaButton);
            clickableViews.add(mediaView);
            nativeAd.registerViewForInteraction(adContainer, clickableViews);
        } else if (clickOption == 3) {
            clickableViews.add(ctaButton);
            nativeAd.registerViewForInteraction(adContainer, clickableViews);
        } else {
            nativeAd.registerViewForInteraction(adContainer);
        }

        // Reached only on the first bind, after all views are filled and registered.
        boolean shownBefore = !loader.isUnseen();
        EventReporter.reportBooleanEvent(AdCooldown.EVENT_AD_SHOWN, shownBefore);
        AdDispatcher.onAdImpression(loader);
        return rootView;
    }
}
