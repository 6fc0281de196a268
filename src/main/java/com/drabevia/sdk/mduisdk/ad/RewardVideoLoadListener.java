/*
 * Receives the reward video load result for its RewardVideoManager2. It stores the ad and its
 * listeners when the ad loads, and marks the manager ready only once the video is cached; errors
 * report onAdFailed.
 */
package com.drabevia.sdk.mduisdk.ad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.drabevia.sdk.mduisdk.MessageDialog;

final class RewardVideoLoadListener implements TTAdNative.RewardVideoAdListener {

    final RewardVideoManager2 owner;

    RewardVideoLoadListener(RewardVideoManager2 manager) {
        this.owner = manager;
    }

    @Override
    public void onError(int code, String message) {
        Log.e("RewardVideoManager", "Callback --> onError: " + code + ", " + message);
        MessageDialog.show(message);
        if (null != owner.listener) {
            owner.listener.onAdFailed();
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        Log.e("RewardVideoManager", "Callback --> onRewardVideoAdLoad");
        // ready is reset here because the ad is not playable until onRewardVideoCached, and show()
        // checks this flag.
        owner.ready = false;
        owner.rewardVideoAd = ad;
        owner.rewardVideoAd.setRewardAdInteractionListener(new RewardVideoInteractionListener(this));
        owner.rewardVideoAd.setDownloadListener(new ToutiaoDownloadListener(this));
    }

    @Override
    public void onRewardVideoCached() {
        Log.e("RewardVideoManager", "Callback --> onRewardVideoCached");
        owner.ready = true;
        MessageDialog.show("Callback --> rewardVideoAd video cached");
        if (null != owner.listener) {
            // onAdLoaded waits for caching, so a caller told the ad has loaded can call show() and
            // find ready true.
            owner.listener.onAdLoaded();
        }
    }
}
