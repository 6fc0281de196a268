/*
 * Rebuilds the fragment's floating banner. Any existing bannerAd is removed and dropped, then a
 * new BannerAdView is loaded at width by height and added to adContainer. The new banner is moved
 * by offsetX and offsetY, given in dp, and made visible.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.view.View;

import com.drabevia.sdk.mduisdk.ad.BannerAdView;
import com.drabevia.sdk.mduisdk.util.DensityUtils;

final class FloatViewUpdater implements Runnable {
    private int height;
    private CommonTaskFragment fragment;
    private int width;
    private float offsetX;
    private float offsetY;

    /**
     * The offsets arrive as Y before X, unlike the field order; callers must pass them in that
     * order.
     */
    FloatViewUpdater(CommonTaskFragment commonTaskFragment, int width, int height, float offsetY, float offsetX) {
        this.fragment = commonTaskFragment;
        this.width = width;
        this.height = height;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
    }

    @Override
    public final void run() {
        if (this.fragment.bannerAd != null) {
            this.fragment.adContainer.removeView(this.fragment.bannerAd);
            this.fragment.bannerAd = null;
        }
        // Always true here, because any earlier banner was cleared above, so each run builds a
        // fresh banner.
        if (this.fragment.bannerAd == null) {
            this.fragment.bannerAd = new BannerAdView(this.fragment.activity);
            this.fragment.bannerAd.load(this.fragment.activity, this.width, this.height);
            this.fragment.adContainer.addView(this.fragment.bannerAd);
        }
        // Y slides over a 10 ms animation while X is set at once; both offsets are converted from
        // dp to pixels first.
        this.fragment.bannerAd.animate().translationY(DensityUtils.dp2px(this.fragment.context, this.offsetY)).setDuration(10L);
        this.fragment.bannerAd.setTranslationX(DensityUtils.dp2px(this.fragment.context, this.offsetX));
        this.fragment.bannerAd.setVisibility(View.VISIBLE);
    }
}
