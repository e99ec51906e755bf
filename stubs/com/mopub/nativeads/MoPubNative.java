// Stand-in for MoPub's com.mopub.nativeads.MoPubNative. It serves no network: makeRequest() makes
// a StaticNativeAd of placeholder texts (the title is the ad unit id) and answers onNativeLoad on
// the main looper with the first registered renderer that supports it, else onNativeFail.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MoPubNative {
    private final String adUnitId;
    private final MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void makeRequest() {
        final StaticNativeAd content = new StaticNativeAd(adUnitId, null, "Open");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (MoPubAdRenderer renderer : renderers) {
                    if (renderer.supports(content)) {
                        listener.onNativeLoad(new NativeAd(renderer, content));
                        return;
                    }
                }
                listener.onNativeFail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
            }
        });
    }

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }
}
