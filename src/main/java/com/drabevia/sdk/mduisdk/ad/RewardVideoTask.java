/*
 * UI-thread task that plays the reward video with a callback carrying the code id and extra data.
 */
package com.drabevia.sdk.mduisdk.ad;

final class RewardVideoTask implements Runnable {
    final String codeId;
    final String extraData;
    final ToutiaoAdModel model;

    RewardVideoTask(ToutiaoAdModel model, String codeId, String extraData) {
        this.model = model;
        this.codeId = codeId;
        this.extraData = extraData;
    }

    @Override
    public final void run() {
        // No ad object exists when the SDK was uninitialized at model construction; the page is
        // told the load failed.
        if (model.rewardVideoAd == null) {
            model.callH5Action(model.webView, "loadRewardVideoResult(0)");
            return;
        }
        model.rewardVideoAd.show(new RewardVideoCallback(this));
    }
}
