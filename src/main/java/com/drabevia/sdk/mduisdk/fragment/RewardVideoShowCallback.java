package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.ad.AdCallback;
import com.drabevia.sdk.mduisdk.util.AdStatistics;

/**
 * The page's reward video being shown: stats kind "1", and the result sent back to the page.
 * JsLoadRunnable carries the page's codeId in url and its extraData in mimeType.
 */
final class RewardVideoShowCallback implements AdCallback {
    private final JsLoadRunnable task;

    RewardVideoShowCallback(JsLoadRunnable task) {
        this.task = task;
    }

    @Override
    public final void onAdShown() {
        AdStatistics.report(task.fragment.context, "1", task.url, task.mimeType, "show", null);
    }

    @Override
    public final void onAdClicked() {
        AdStatistics.report(task.fragment.context, "1", task.url, task.mimeType, "click", null);
    }

    @Override
    public final void onAdComplete() {
        task.fragment.callH5Action(task.fragment.webView, "rewardVideoPlayComplete(" + task.url + "," + task.mimeType + ")");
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
