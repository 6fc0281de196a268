package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.ad.AdCallback;

final class RewardVideoCallback implements AdCallback {
    private RewardVideoRunnable task;
    
    RewardVideoCallback(RewardVideoRunnable paramRewardVideoRunnable) {
        task = paramRewardVideoRunnable;
    }

    public final void onLoadSuccess() {
        task.fragment.callH5Action(task.fragment.webView, "loadRewardVideoResult(1)");
    }

    public final void onLoadFailed() {
        task.fragment.callH5Action(task.fragment.webView, "loadRewardVideoResult(0)");
    }

    public final void onShow() {
    }

    public final void onClick() {
    }

    public final void onClose() {
    }
}
