/*
 * Carries the slot id and extra data of one reward-video request; when run, it shows the
 * fragment's rewardVideoAd with a callback that reads them back.
 */
package com.drabevia.sdk.mduisdk.fragment;

final class RewardVideoShowRunnable implements Runnable {
    final CommonTaskFragment fragment;
    final String codeId;
    final String extraData;
    
    RewardVideoShowRunnable(CommonTaskFragment fragment, String codeId, String extraData) {
        this.fragment = fragment;
        this.codeId = codeId;
        this.extraData = extraData;
    }

    public final void run() {
        fragment.rewardVideoAd.show(new RewardVideoShowCallback(this));
    }
}
