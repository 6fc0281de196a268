/*
 * Reports show and click events of an interstitial express ad to AdStatistics under type tag 3,
 * using the code id and extra data of the LoadExpressAdTask that created it; all other lifecycle
 * events are ignored.
 */
package com.drabevia.sdk.mduisdk.ad;

import com.drabevia.sdk.mduisdk.util.AdStatistics;

final class ExpressAdCallback implements AdCallback {
    private LoadExpressAdTask task;

    ExpressAdCallback(LoadExpressAdTask task) {
        this.task = task;
    }

    @Override
    public final void onAdShown() {
        AdStatistics.report(task.model.activity, "3", task.codeId, task.extraData, "show", null);
    }

    @Override
    public final void onAdClicked() {
        AdStatistics.report(task.model.activity, "3", task.codeId, task.extraData, "click", null);
    }

    @Override
    public final void onAdComplete() {
    }

    @Override
    public final void onAdFailed() {
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdClosed() {
    }
}
