/*
 * Removes the fragment's bannerAd from adContainer if there is one; the bannerAd field itself is
 * left set.
 */
package com.drabevia.sdk.mduisdk.fragment;

final class FloatViewRemover implements Runnable {
    private CommonTaskFragment fragment;

    FloatViewRemover(CommonTaskFragment commonTaskFragment) {
        this.fragment = commonTaskFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.bannerAd != null) {
            this.fragment.adContainer.removeView(this.fragment.bannerAd);
        }
    }
}
