/*
 * Loads one interstitial express ad through the ad SDK and shows it over the activity once it has
 * rendered. loadExpressAd asks for a single ad of the given size. The load callback keeps that ad
 * in mExpressAd, destroying the ad held before, then attaches the interaction listener and starts
 * rendering; the render-success callback shows it. The optional RewardVideoManager.loadAdListener
 * hears load success, load or render failure, click and dismissal, and with a null listener every
 * event is dropped.
 */
package com.melnovio.wifi.views.turntable;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.melnovio.wifi.ad.TTAdManagerHolder;

import java.util.List;

/**
 * Interstitial express ad: loads, renders and shows itself over the activity. The listener hears
 * the load result, the click and the close.
 */
public class InteractionManager {

    private final Activity mActivity;
    private final TTAdNative mTTAdNative;
    /**
     * The ad of the latest delivered load; the next delivered load destroys it before replacing
     * it.
     */
    private TTNativeExpressAd mExpressAd;

    public InteractionManager(Activity activity) {
        mActivity = activity;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
    }

    public void loadExpressAd(String codeId) {
        // A 300 by 300 slot with no listener, so nothing hears how this load ends.
        loadExpressAd(codeId, 300, 300, null);
    }

    public void loadExpressAd(String codeId, int width, int height, final RewardVideoManager.loadAdListener listener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onLoadFail();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty delivery reports nothing, neither success nor failure, and keeps the
                // previous ad.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                if (mExpressAd != null) {
                    mExpressAd.destroy();
                }
                mExpressAd = ads.get(0);
                mExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if (listener != null) {
                            listener.onClose();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onCLick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (listener != null) {
                            listener.onLoadFail();
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float w, float h) {
                        mExpressAd.showInteractionExpressAd(mActivity);
                    }
                });
                // Success is reported as soon as rendering starts, so a later render failure can
                // still follow it as onLoadFail for the same load.
                mExpressAd.render();
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }
        });
    }
}
