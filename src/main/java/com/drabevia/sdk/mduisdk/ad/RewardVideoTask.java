package com.drabevia.sdk.mduisdk.ad;

final class RewardVideoTask implements Runnable {
    final String codeId;
    final String extraData;
    final ToutiaoAdModel model;

    RewardVideoTask(ToutiaoAdModel model2, String codeId2, String extraData2) {
        model = model2;
        codeId = codeId2;
        extraData = extraData2;
    }

    @Override
    public final void run() {
        if (model.rewardVideoAd == null) {
            model.callH5Action(model.webView, "loadRewardVideoResult(0)");
            return;
        }
        model.rewardVideoAd.show(new RewardVideoCallback(this));
    }
}
