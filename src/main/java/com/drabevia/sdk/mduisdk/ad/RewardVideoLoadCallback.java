/*
 * Load-only callback for LoadRewardVideoTask: tells the page whether the reward video loaded
 * through loadRewardVideoResult(1) or (0) and ignores every playback event; show and click
 * statistics come from RewardVideoCallback instead.
 */
package com.drabevia.sdk.mduisdk.ad;

final class RewardVideoLoadCallback implements AdCallback {
    private LoadRewardVideoTask task;

    RewardVideoLoadCallback(LoadRewardVideoTask task) {
        this.task = task;
    }

    @Override
    public final void onAdLoaded() {
        task.model.callH5Action(task.model.webView, "loadRewardVideoResult(1)");
    }

    @Override
    public final void onAdFailed() {
        task.model.callH5Action(task.model.webView, "loadRewardVideoResult(0)");
    }

    @Override
    public final void onAdComplete() {
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdShown() {
    }

    @Override
    public final void onAdClosed() {
    }
}
