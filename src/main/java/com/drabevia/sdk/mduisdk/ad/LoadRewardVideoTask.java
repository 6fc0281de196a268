/*
 * Ensures a reward video is loaded and tells the page the outcome through loadRewardVideoResult(1)
 * or (0).
 */
package com.drabevia.sdk.mduisdk.ad;

final class LoadRewardVideoTask implements Runnable {
    final ToutiaoAdModel model;

    LoadRewardVideoTask(ToutiaoAdModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        if (model.rewardVideoAd == null) {
            model.callH5Action(model.webView, "loadRewardVideoResult(0)");
            return;
        }
        // An already ready ad reports 1 at once; otherwise the result arrives later through
        // RewardVideoLoadCallback.
        if (!model.rewardVideoAd.isReady()) {
            model.rewardVideoAd.load(new RewardVideoLoadCallback(this));
            return;
        }
        model.callH5Action(model.webView, "loadRewardVideoResult(1)");
    }
}
