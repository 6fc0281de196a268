/*
 * Banner slot that fills itself with one express banner ad. showAD requests a single ad 320 wide
 * with height 0, attaches a dislike callback to it and passes it, with this container, to
 * GrttNativeView.showWhenRendered. A load error is ignored and leaves the container as it was.
 */
package com.melnovio.wifi.views.turntable;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.melnovio.wifi.ad.TTAdManagerHolder;

import java.util.List;

/**
 * Banner ad container of the turntable screen: showAD loads one express banner for the activity
 * and shows it once rendered; the user's dislike removes it, a failed load leaves it empty.
 */
public class JRTTNativeView2 extends FrameLayout {

    public JRTTNativeView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showAD(final Activity activity) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_BANNER_CODE_ID")
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 0)
                .build();
        // Each call makes its own loader and its own request, so calling showAD twice sends two
        // requests.
        TTAdManagerHolder.get().createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A result that arrives after the activity began finishing is dropped before any
                // callback is attached to it.
                if (ads == null || ads.isEmpty() || activity.isFinishing()) {
                    return;
                }
                TTNativeExpressAd ad = ads.get(0);
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Picking any dislike reason empties the container; cancelling or refusing
                        // keeps the banner.
                        removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onRefuse() {
                    }
                });
                GrttNativeView.showWhenRendered(JRTTNativeView2.this, ad);
            }
        });
    }
}
