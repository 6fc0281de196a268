/*
 * Forwards each reward-video callback for one show request. Show and click become kind "1" events
 * for the request's slot id and extra data, while load, failure and completion call back into the
 * page's script; closing does nothing.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.ad.AdCallback;
import com.drabevia.sdk.mduisdk.util.AdStatistics;

/**
 * The page's reward video being shown: stats kind "1", and the result sent back to the page.
 */
final class RewardVideoShowCallback implements AdCallback {
    private final RewardVideoShowRunnable task;

    RewardVideoShowCallback(RewardVideoShowRunnable task) {
        this.task = task;
    }

    @Override
    public final void onAdShown() {
        AdStatistics.report(task.fragment.context, "1", task.codeId, task.extraData, "show", null);
    }

    @Override
    public final void onAdClicked() {
        AdStatistics.report(task.fragment.context, "1", task.codeId, task.extraData, "click", null);
    }

    @Override
    public final void onAdComplete() {
        // codeId and extraData are spliced in raw, so codeId 123 and extraData 7 give
        // rewardVideoPlayComplete(123,7).
        task.fragment.callH5Action(task.fragment.webView, "rewardVideoPlayComplete(" + task.codeId + "," + task.extraData + ")");
    }

    @Override
    public final void onAdFailed() {
        task.fragment.callH5Action(task.fragment.webView, "loadRewardVideoResult(0)");
    }

    @Override
    public final void onAdLoaded() {
        task.fragment.callH5Action(task.fragment.webView, "loadRewardVideoResult(1)");
    }

    @Override
    public final void onAdClosed() {
    }
}
