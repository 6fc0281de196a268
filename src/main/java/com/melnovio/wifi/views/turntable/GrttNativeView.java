/*
 * Loads one native express ad when first attached, renders it through showWhenRendered and puts
 * the rendered view inside itself. Load errors, empty lists and render failures are ignored, so
 * the container then stays empty. The loaded ad is kept in mExpressAd, which blocks further loads
 * and is destroyed when the view leaves the window.
 */
package com.melnovio.wifi.views.turntable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.melnovio.wifi.ad.TTAdManagerHolder;

import java.util.List;

/**
 * Native express ad container for dialogs: once on screen it loads one ad and shows its view;
 * a failed load leaves it empty.
 */
public class GrttNativeView extends FrameLayout {

    private TTNativeExpressAd mExpressAd;

    public GrttNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Once an ad has loaded, later attachments start no new load.
        if (mExpressAd != null) {
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_NATIVE_CODE_ID")
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 0)
                .build();
        TTAdManagerHolder.get().createAdNative(getContext()).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves the container as it is.
                if (ads == null || ads.isEmpty()) {
                    return;
                }
                mExpressAd = ads.get(0);
                showWhenRendered(GrttNativeView.this, mExpressAd);
            }
        });
    }

    /**
     * Renders the ad and shows its view in the container once rendered.
     */
    static void showWhenRendered(final FrameLayout container, TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first keeps at most one ad view in the container.
                container.removeAllViews();
                container.addView(view);
            }
        });
        // Rendering is asynchronous; the view is only added by onRenderSuccess above.
        ad.render();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detach before any ad has loaded leaves nothing to destroy.
        if (mExpressAd != null) {
            mExpressAd.destroy();
        }
    }
}
