/*
 * UI-thread task that replaces the model's banner with a new BannerAdView of the requested size,
 * centers it horizontally in the layout and slides it down by translationY dp.
 */
package com.drabevia.sdk.mduisdk.ad;

import android.widget.RelativeLayout;

import com.drabevia.sdk.mduisdk.util.DensityUtils;

final class ShowBannerTask implements Runnable {
    private ToutiaoAdModel model;

    private RelativeLayout layout;

    private int width;

    private int height;

    private float translationY;

    ShowBannerTask(ToutiaoAdModel model, RelativeLayout layout, int width, int height, float translationY) {
        this.model = model;
        this.layout = layout;
        this.width = width;
        this.height = height;
        this.translationY = translationY;
    }

    @Override
    public final void run() {
        // Any earlier banner is detached and dropped, so each call creates and loads a fresh view
        // rather than reusing one.
        if (this.model.bannerView != null) {
            this.layout.removeView(this.model.bannerView);
            this.model.bannerView = null;
        }
        if (this.model.bannerView == null) {
            this.model.bannerView = new BannerAdView(this.model.activity);
            this.model.bannerView.load(this.model.activity, this.width, this.height);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.layout.addView(this.model.bannerView, params);
        }
        // translationY is in dp and converted to pixels; the 10 ms animation makes the move look
        // immediate.
        this.model.bannerView.animate().translationY(DensityUtils.dp2px(this.model.activity, this.translationY)).setDuration(10L);
    }
}
