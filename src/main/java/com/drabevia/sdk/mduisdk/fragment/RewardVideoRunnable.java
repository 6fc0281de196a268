/*
 * Makes sure a reward video is ready and tells the page, loading one first if needed; an ad that
 * is already ready answers loadRewardVideoResult(1) at once.
 */
package com.drabevia.sdk.mduisdk.fragment;

final class RewardVideoRunnable implements Runnable {
    final CommonTaskFragment fragment;
    
    RewardVideoRunnable(CommonTaskFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        if (!fragment.rewardVideoAd.isReady()) {
            fragment.rewardVideoAd.load(new RewardVideoCallback(this));
        } else {
            fragment.callH5Action(fragment.webView, "loadRewardVideoResult(1)");
        }
    }
}
