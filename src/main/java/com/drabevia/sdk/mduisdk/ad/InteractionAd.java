/*
 * Requests one interaction express ad for a given code id and size, and InteractionAdLoadListener
 * takes over once the SDK answers. The loaded ad, activity, callback and timing fields are
 * package-visible so the listeners can share them.
 */
package com.drabevia.sdk.mduisdk.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class InteractionAd {

    private TTAdNative adNative;
    TTNativeExpressAd expressAd;
    Activity activity;
    private boolean loading = false;
    long loadTime = 0;
    boolean downloading = false;
    AdCallback listener;


    public InteractionAd(Activity activity) {
        this.activity = activity;
        adNative = AdSdkHelper.getAdManager().createAdNative(activity);
    }


    public final void destroy() {
        if (null != expressAd) {
            expressAd.destroy();
        }
    }

    /**
     * 请求广告
     */
    public final void load(String interactionId, int width, int height, AdCallback callback) {
        // Stored so that the interaction listener reports shows, clicks, render failures and
        // dismissal to the same callback the load listener gets.
        listener = callback;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(interactionId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new InteractionAdLoadListener(this, callback));
    }
}
