/*
 * Holds one loaded ad object for an AdUnitKey and turns it into UI. Each show call records adType,
 * asks the subclass for a new AdRenderer, and then calls createView and bindAd with the stored ad.
 * Container ads are added with a cross-fade, while interstitial ads are shown directly. The
 * impression and load timestamps feed PRIORITY_COMPARATOR and the subclasses' expiry checks.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Comparator;

public abstract class AdLoader {

    /**
     * Unit identity this loader was built for; returned by getPlacement.
     */
    protected AdUnitKey placement;
    /**
     * Zero means no impression has been recorded; read by isUnseen and PRIORITY_COMPARATOR.
     */
    protected long impressionTime;
    /**
     * Set through setLoadTime; subclasses measure expiry from it and treat zero as never loaded.
     */
    protected long loadTime;

    /**
     * Network-specific ad instance stored by setAd and passed unchanged to bindAd, where each
     * renderer casts it to its own type.
     */
    protected Object ad;
    /**
     * Stored before the renderer is built, so createRenderer(Context) implementations can read it.
     */
    protected int adType;

    public AdLoader(AdUnitKey placement) {
        this.placement = placement;
    }

    /**
     * Called on every show, so a new renderer bound to this loader is made each time and none is
     * reused.
     */
    protected abstract AdRenderer createRenderer(Context context);

    /**
     * Sets the type first so the abstract factory sees the requested adType.
     */
    public AdRenderer createRenderer(Context context, int type) {
        setAdType(type);
        return  createRenderer(context);
    }

    /**
     * Passes a null container because the interstitial renderers draw no view; their bindAd shows
     * the ad and returns null, which is what comes back here.
     */
    public Object showInterstitial(int adType, Context context) {
        final AdRenderer adRender = createRenderer(context, adType);
        adRender.createView(null);
        return adRender.bindAd(ad);
    }

    public void setAdType(int type) {
        this.adType = type;
    }

    // Adds the ad view to the container and cross-fades from the previous child, then drops the older children.
    public View showAd(int adType, final ViewGroup adContainer) {
        // The banner renderers inflate against the container without attaching; bindAd then fills
        // the layout and returns its root.
        final AdRenderer adRender = createRenderer(adContainer.getContext(), adType);
        adRender.createView(adContainer);
        final View newView = adRender.bindAd(ad);

        // A null view adds nothing, and the container is returned unchanged.
        if(newView != null) {

            adContainer.addView(newView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The new view is now the last child, so index childCount - 2 holds what was shown
            // before.
            final int childCount = adContainer.getChildCount();
            if(childCount > 1) {
                final View previousView = adContainer.getChildAt(childCount - 2);

                if(previousView != newView) {
                    // Over 1000 ms the fraction f runs from 0 to 1, with old alpha 1 - f and new
                    // alpha f; at f = 0.25 they are 0.75 and 0.25.
                    final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float alpha = (Float) valueAnimator.getAnimatedValue();
                            previousView.setAlpha(1 - alpha);
                            newView.setAlpha(alpha);
                        }
                    });
                    valueAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Repeatedly removing index 0 keeps only the last child, dropping
                            // every older view, including ones left by earlier fades.
                            while (adContainer.getChildCount() > 1) {
                                adContainer.removeViewAt(0);
                            }
                        }
                    });
                    valueAnimator.setDuration(1000);
                    valueAnimator.start();
                }

            }

        }

        // Returns the container, not the ad view.
        return adContainer;
    }

    public void setImpressionTime(long impressionTime) {
        this.impressionTime = impressionTime;
    }

    /**
     * True until a non-zero impression time is set, or again after it is reset to zero.
     */
    public boolean isUnseen() {
        return impressionTime == 0;
    }

    public AdUnitKey getPlacement() {
        return placement;
    }



    /**
     * Sorts by ascending impression time, so unseen loaders (time 0) come ahead of shown ones when
     * times are non-negative; times 0 and 1500 compare as -1, and equal times as 0.
     */
    public static final Comparator<AdLoader> PRIORITY_COMPARATOR = new Comparator<AdLoader>() {
        @Override
        public int compare(AdLoader o1, AdLoader o2) {
            return comparePriority(o1,o2);
        }

        private int comparePriority(AdLoader o1, AdLoader o2) {
            return o1.getImpressionTime() == o2.getImpressionTime() ? 0 : o1.getImpressionTime() > o2.getImpressionTime() ? 1 : - 1;
        }
    };

    public long getImpressionTime() {
        return impressionTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * The base loader never expires; the Facebook subclasses override this with a timeout.
     */
    public boolean isExpired() {
        return false;
    }

}
