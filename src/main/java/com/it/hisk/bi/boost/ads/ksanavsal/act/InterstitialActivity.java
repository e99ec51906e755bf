/*
 * Shows an ad view, supplied ahead of time through setAdProvider, in a full-screen activity with a
 * close button. start launches the activity and onCreate takes the view from the static provider,
 * detaching it from any old parent before adding it to the container. onCreate finishes at once
 * when no provider is set or it yields no view. onDestroy reports the dismissal to AdDispatcher
 * with the provider's loader whenever a provider is still set, then logs an event.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.base.ViewAdRenderer;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public class InterstitialActivity extends Activity implements View.OnClickListener {

    public final static String KEY_A = StringDecoder.decode("");
    public final static String KEY_B = StringDecoder.decode("");
    public final static String KEY_C = StringDecoder.decode("");
    public final static String KEY_D = StringDecoder.decode("");
    /**
     * Static, so every instance shares it and it outlives a finished activity; nothing in this
     * class clears it, and it must be set before start for anything to show.
     */
    private static ViewAdRenderer adProvider = null;
    private FrameLayout adContainer;

    public static void start(Context context) {
        Intent intent = new Intent(context, InterstitialActivity.class);
        // NEW_TASK allows launching from a non-activity context, and CLEAR_TOP closes any
        // activities stacked above an existing instance in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void setAdProvider(ViewAdRenderer provider) {
        adProvider = provider;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no provider there is nothing to display; onDestroy then skips the dismissal
        // callback while the provider is still null.
        if (adProvider == null) {
            this.finish();
        } else {
            synchronized (this) {
                AdLogger.logError(StringDecoder.decode(""), (AdPreferences.randomPercent() + ""));
            }
            setContentView(R.layout.activity_interstitial);
            adContainer = this.findViewById(R.id.ad_container);
            View btnClose = this.findViewById(R.id.close);
            btnClose.setOnClickListener(this);

            View adView = adProvider.getView();
            // Finishing here still leads to onDestroy reporting a dismissal, because the provider
            // itself is non-null.
            if (adView == null) {
                this.finish();
            } else {
                // Detach the ad view from any previous parent before showing it here
                ViewParent parent = adView.getParent();
                // A view can have only one parent, and addView throws if the view is still
                // attached elsewhere, for example to a container from an earlier instance.
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(adView);
                }
                adContainer.addView(adView);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adProvider != null) {
            // This runs on every destroy while a provider is set, including after an early finish.
            AdDispatcher.onAdDismissed(adProvider.loader);
        }
        // The logging call is wrapped so an exception from it never escapes onDestroy.
        try {
            AdLogger.logError(StringDecoder.decode(""), (AdPreferences.randomPercent() + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
