package com.drabevia.sdk.mduisdk.ad;

import com.drabevia.sdk.mduisdk.e.AdStatistics;

final class ExpressAdCallback implements AdCallback {
    private LoadExpressAdTask task;

    ExpressAdCallback(LoadExpressAdTask task2) {
        task = task2;
    }

    @Override
    public final void onShow() {
        AdStatistics.report(task.model.activity, "3", task.codeId, task.extraData, "show", null);
    }

    @Override
    public final void onClick() {
        AdStatistics.report(task.model.activity, "3", task.codeId, task.extraData, "click", null);
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onFailed() {
    }

    @Override
    public final void onSuccess() {
    }
}
