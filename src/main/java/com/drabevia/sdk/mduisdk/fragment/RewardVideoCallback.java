/*
 * Reports the result of loading a reward video to the page: a load calls loadRewardVideoResult(1)
 * and a failure calls loadRewardVideoResult(0). Shown, clicked, closed and complete events are
 * ignored.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.ad.AdCallback;

final class RewardVideoCallback implements AdCallback {
    private RewardVideoRunnable task;
    
    RewardVideoCallback(RewardVideoRunnable task) {
        this.task = task;
    }

    public final void onAdLoaded() {
        task.fragment.callH5Action(task.fragment.webView, "loadRewardVideoResult(1)");
    }

    public final void onAdFailed() {
        task.fragment.callH5Action(task.fragment.webView, "loadRewardVideoResult(0)");
    }

    public final void onAdShown() {
    }

    public final void onAdClicked() {
    }

    public final void onAdClosed() {
    }

    public final void onAdComplete() {
    }
}
