/*
 * Loads and shows a reward video ad whose code id comes from ConfigManager. load() stores the
 * callback and requests an ad, and RewardVideoLoadListener fills rewardVideoAd and sets ready once
 * the video is cached. show() plays the ad only when both are set, then clears them so each loaded
 * ad is shown once; otherwise it starts a new load.
 */
package com.drabevia.sdk.mduisdk.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.drabevia.sdk.mduisdk.AdConfigKeys;
import com.drabevia.sdk.mduisdk.MessageDialog;
import com.drabevia.sdk.mduisdk.util.ConfigManager;

public final class RewardVideoManager2 {

    Activity activity;
    private TTAdNative adNative;
    TTRewardVideoAd rewardVideoAd;
    boolean ready = false;
    private boolean expressMode = true;
    AdCallback listener;
    boolean downloading = false;

    public RewardVideoManager2(Activity activity) {
        this.activity = activity;
        adNative = AdSdkHelper.getAdManager().createAdNative(this.activity);
    }

    private void loadAd(String adId) {
        AdSlot adSlot;
        if (expressMode) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .setExpressViewAcceptedSize(500, 500)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(adId)
                    .build();
        }
        adNative.loadRewardVideoAd(adSlot, new RewardVideoLoadListener(this));
    }

    public void load(AdCallback callback) {
        // Replaces any earlier callback, so events from an ad that is still showing go to this
        // one.
        this.listener = callback;
        String adId = ConfigManager.getInstance(activity).getString(AdConfigKeys.REWARD_AD_KEY);
        loadAd(adId);
    }

    public boolean isReady() {
        return this.ready;
    }

    public void show(AdCallback callback) {
        // The callback is swapped before the check, so both playback events and the results of the
        // fallback load go to it.
        this.listener = callback;
        if (null != rewardVideoAd && ready) {
            rewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            // Cleared so that a second show() falls to the else branch and requests a new ad, and
            // the ready checks before a show (isReady()) load a new video.
            rewardVideoAd = null;
            ready = false;
        } else {
            // Nothing plays in this branch. The caller gets onAdLoaded only after the new video
            // caches, and must then call show() again.
            ready = false;
            MessageDialog.show("请先加载广告");
            loadAd(ConfigManager.getInstance(activity).getString(AdConfigKeys.REWARD_AD_KEY));
        }
    }
}
