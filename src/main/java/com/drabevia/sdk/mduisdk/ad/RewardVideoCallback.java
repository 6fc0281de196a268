/*
 * Callback for showing a reward video: reports show and click to AdStatistics under tag 1, and
 * forwards the load result and playback completion to the page as JavaScript calls.
 */
package com.drabevia.sdk.mduisdk.ad;

import com.drabevia.sdk.mduisdk.util.AdStatistics;

final class RewardVideoCallback implements AdCallback {

    private RewardVideoTask task;

    RewardVideoCallback(RewardVideoTask task) {
        this.task = task;
    }

    @Override
    public final void onAdShown() {
        AdStatistics.report(task.model.activity, "1", task.codeId, task.extraData, "show", null);
    }

    @Override
    public final void onAdClicked() {
        AdStatistics.report(task.model.activity, "1", task.codeId, task.extraData, "click", null);
    }

    @Override
    public final void onAdComplete() {
        // codeId and extraData are joined unquoted, so for codeId 945 and extraData abc the page
        // runs rewardVideoPlayComplete(945,abc).
        task.model.callH5Action(task.model.webView, "rewardVideoPlayComplete(" + task.codeId + "," + task.extraData + ")");
    }

    @Override
    public final void onAdFailed() {
        task.model.callH5Action(task.model.webView, "loadRewardVideoResult(0)");
    }

    @Override
    public final void onAdLoaded() {
        task.model.callH5Action(task.model.webView, "loadRewardVideoResult(1)");
    }

    @Override
    public final void onAdClosed() {
    }
}
