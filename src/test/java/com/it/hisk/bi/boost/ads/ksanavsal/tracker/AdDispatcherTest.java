package com.it.hisk.bi.boost.ads.ksanavsal.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.ksanavsal.act.InterstitialActivity;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTaskListener;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTask;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.service.AdCaSer;
import com.it.hisk.bi.boost.mnai.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

// preloadAds stops at its network check (a hidden permission), and AdCacheDb's names and the unit
// ids are hidden (empty), so loadEntries gives nothing and getBestAd stops there. The ad tests hand
// their own units to the waterfall step (loadFromList) and then take the steps AdCaSer takes with
// the ad it gets.
@RunWith(RobolectricTestRunner.class)
public class AdDispatcherTest {

    private static AdUnitKey unit(int network, int format, String unitId) {
        AdUnitKey key = new AdUnitKey();
        key.setNetwork(network);
        key.setFormat(format);
        key.setUnitId(unitId);
        return key;
    }

    // Runs the waterfall over the units as preloadAds does; returns the ad that loaded.
    private static AdLoader preload(final AdDispatcher dispatcher, final int slot, AdUnitKey... units) throws Exception {
        final Method loadFromList = AdDispatcher.class.getDeclaredMethod("loadFromList",
                int.class, ArrayList.class, AtomicInteger.class, AdTaskListener.class);
        loadFromList.setAccessible(true);
        final ArrayList<AdUnitKey> entries = new ArrayList<>(Arrays.asList(units));
        final AtomicInteger index = new AtomicInteger(0);
        final AdLoader[] loaded = new AdLoader[1];
        loadFromList.invoke(dispatcher, slot, entries, index, new AdTaskListener() {
            private void next() {
                try {
                    loadFromList.invoke(dispatcher, slot, entries, index, this);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onSkipped(AdTask task) {
                next();
            }

            @Override
            public void onLoaded(AdTask task, AdLoader ad) {
                loaded[0] = ad;
            }

            @Override
            public void onFailed(AdTask task, AdLoader ad, String reason) {
                next();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return loaded[0];
    }

    private static View findByType(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theAdALoaderDeliveredIsWhatTheSlotContainerShows() throws Exception {
        AdDispatcher dispatcher = new AdDispatcher(RuntimeEnvironment.getApplication());
        AdUnitKey mediumRect = unit(11, 1, "mrect-unit");
        AdLoader ad = preload(dispatcher, 1, mediumRect);
        assertSame(mediumRect, ad.getPlacement());

        // AdCaSer.displayAd shows the slot's best cached ad this way
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        ad.showAd(1, container);
        View banner = findByType(container, com.google.android.gms.ads.AdView.class);
        assertEquals("mrect-unit", ((TextView) ((ViewGroup) banner).getChildAt(0)).getText().toString());
    }

    @Test
    public void theWaterfallGoesOnToTheNextUnitWhenOneFails() throws Exception {
        AdDispatcher dispatcher = new AdDispatcher(RuntimeEnvironment.getApplication());
        // the FB loader fails a unit whose id does not start with the app's Facebook app id
        AdUnitKey facebookNative = unit(2, 3, "-not-our-app");
        AdUnitKey withoutLoader = unit(14, 1, "no-mopub-banner");
        AdUnitKey mediumRect = unit(11, 1, "mrect-next");
        AdLoader ad = preload(dispatcher, 3, facebookNative, withoutLoader, mediumRect);
        assertSame(mediumRect, ad.getPlacement());
    }

    @Test
    public void closingTheInterstitialCallsTheCallersListener() throws Exception {
        AdDispatcher dispatcher = new AdDispatcher(RuntimeEnvironment.getApplication());
        // the hidden separator splits the unit id into characters: its first one is the app id
        AdLoader ad = preload(dispatcher, 10, unit(2, 3, MyApplication.facebookAppId + "_native"));

        // AdCaSer.requestAd registers the caller's listener and shows the ad this way
        final boolean[] done = new boolean[1];
        dispatcher.setDismissListener(10, new AdDispatcher.AdDismissListener() {
            @Override
            public void onDismissed() {
                done[0] = true;
            }
        });
        ad.showInterstitial(10, RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<InterstitialActivity> controller =
                Robolectric.buildActivity(InterstitialActivity.class, started).setup();
        ViewGroup adContainer = controller.get().findViewById(R.id.ad_container);
        assertTrue(findByType(adContainer, com.facebook.ads.MediaView.class) != null);

        // whole-card click mode (the default): a tap on the card's button is the ad's click, which drops the ad
        final boolean[] clicked = new boolean[1];
        dispatcher.setRefreshListener(10, new AdDispatcher.AdRefreshListener() {
            @Override
            public void onRefresh() {
                clicked[0] = true;
            }
        });
        adContainer.findViewById(R.id.nativeAdCallToAction).performClick();
        assertTrue(clicked[0]);

        controller.get().findViewById(R.id.close).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertTrue(done[0]);
    }

    // AdCaSer reloads its slots every 5 s on the main looper while it runs
    @Test
    public void theAdServiceStopsItsFiveSecondReloadWhenDestroyed() {
        ServiceController<AdCaSer> service = Robolectric.buildService(AdCaSer.class).create();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        service.destroy();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
