package com.drabevia.sdk.mduisdk.ad;

final class RewardVideoLoadCallback implements AdCallback {
    private LoadRewardVideoTask task;

    RewardVideoLoadCallback(LoadRewardVideoTask task2) {
        task = task2;
    }

    @Override
    public final void onSuccess() {
        task.model.callH5Action(task.model.webView, "loadRewardVideoResult(1)");
    }

    @Override
    public final void onFailed() {
        task.model.callH5Action(task.model.webView, "loadRewardVideoResult(0)");
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onClick() {
    }

    @Override
    public final void onShow() {
    }
}
