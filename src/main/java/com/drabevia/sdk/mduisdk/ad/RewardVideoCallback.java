package com.drabevia.sdk.mduisdk.ad;

import com.drabevia.sdk.mduisdk.e.AdStatistics;

final class RewardVideoCallback implements AdCallback {

    private RewardVideoTask task;

    RewardVideoCallback(RewardVideoTask task2) {
        task = task2;
    }

    @Override
    public final void onShow() {
        AdStatistics.report(task.model.activity, "1", task.codeId, task.extraData, "show", null);
    }

    @Override
    public final void onClick() {
        AdStatistics.report(task.model.activity, "1", task.codeId, task.extraData, "click", null);
    }

    @Override
    public final void onComplete() {
        task.model.callH5Action(task.model.webView, "rewardVideoPlayComplete(" + task.codeId + "," + task.extraData + ")");
    }

    @Override
    public final void onFailed() {
        task.model.callH5Action(task.model.webView, "loadRewardVideoResult(0)");
    }

    @Override
    public final void onSuccess() {
        task.model.callH5Action(task.model.webView, "loadRewardVideoResult(1)");
    }

}
