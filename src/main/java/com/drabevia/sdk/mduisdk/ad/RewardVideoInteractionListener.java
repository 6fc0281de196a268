/*
 * Reaches the RewardVideoManager2 through the load listener that created it. Each forwarded event
 * therefore goes to whatever AdCallback the manager holds at that moment, which show() replaces
 * with its own callback.
 */
package com.drabevia.sdk.mduisdk.ad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.drabevia.sdk.mduisdk.MessageDialog;

/**
 * Forwards show, bar click, completion and close to the manager's callback through owner.owner.
 * Errors, skips and reward results are only logged and shown.
 */
final class RewardVideoInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

    private RewardVideoLoadListener owner;

    RewardVideoInteractionListener(RewardVideoLoadListener listener) {
        owner = listener;
    }

    @Override
    public void onAdShow() {
        Log.d("RewardVideoManager", "Callback --> rewardVideoAd show");
        MessageDialog.show("rewardVideoAd show");
    // The null check is needed because the manager's listener is whatever load() or show() last
    // stored, and either may be passed null.
    if(owner.owner.listener != null) {
        owner.owner.listener.onAdShown();
    }
}

    @Override
    public void onAdVideoBarClick() {
        Log.d("RewardVideoManager", "Callback --> rewardVideoAd bar click");
        MessageDialog.show("rewardVideoAd bar click");
    if(owner.owner.listener != null) {
        owner.owner.listener.onAdClicked();
    }
}

    @Override
    public void onAdClose() {
        Log.d("RewardVideoManager", "Callback --> rewardVideoAd close");
        MessageDialog.show("rewardVideoAd close");
    if(owner.owner.listener != null) {
        owner.owner.listener.onAdClosed();
    }
}

    @Override
    public void onVideoComplete() {
        Log.d("RewardVideoManager", "Callback --> rewardVideoAd complete");
        MessageDialog.show("rewardVideoAd complete");
        if (owner.owner.listener != null) {
            // onAdComplete is sent when playback ends; a user who skips gets onSkippedVideo
            // instead, which sends nothing.
            owner.owner.listener.onAdComplete();
        }

    }

    @Override
    public void onVideoError() {
        Log.e("RewardVideoManager", "Callback --> rewardVideoAd error");
        MessageDialog.show("rewardVideoAd error");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
        // Builds one text line from all five values, e.g. verify true, amount 10, name coin, code
        // 0 and an empty message give "verify:true amount:10 name:coin errorCode:0 errorMsg:".
        String error = "verify:" + rewardVerify + " amount:" + rewardAmount +
                " name:" + rewardName + " errorCode:" + errorCode + " errorMsg:" + errorMsg;
        Log.e("RewardVideoManager", "Callback --> " + error);
        MessageDialog.show(error);

    }

    @Override
    public void onSkippedVideo() {
        Log.e("RewardVideoManager", "Callback --> rewardVideoAd has onSkippedVideo");
        MessageDialog.show("rewardVideoAd has onSkippedVideo");
    }
}
