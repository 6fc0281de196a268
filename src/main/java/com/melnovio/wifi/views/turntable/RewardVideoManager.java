/*
 * Loads one rewarded video through the ad SDK and plays it on demand. loadAd records the code id
 * and listener, clears readiness and requests the ad. The ad is stored when it loads but counts as
 * ready only once the SDK reports it cached, which is also when the listener hears success. showAd
 * plays a ready video once and then forgets it; otherwise it starts a new load with the last code
 * id and listener, so the caller must call showAd again after the next success.
 */
package com.melnovio.wifi.views.turntable;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.melnovio.wifi.ad.TTAdManagerHolder;
import com.melnovio.wifi.utils.MyLog;

/**
 * Loads and shows one rewarded video. The listener of the latest load hears whether the video is
 * ready, the click and the close; showAd plays the video once it is cached, else loads again.
 */
public class RewardVideoManager {

    private static final String TAG = "RewardVideoManager";
    private static final String DEFAULT_CODE_ID = "YOUR_REWARD_VIDEO_CODE_ID";

    private final Activity mActivity;
    private final TTAdNative mTTAdNative;
    private TTRewardVideoAd mRewardVideoAd;
    /**
     * True only from the cache callback until the next show, load or load error.
     */
    private boolean mReady;
    private String mCodeId = DEFAULT_CODE_ID;
    private loadAdListener mListener;

    public RewardVideoManager(Activity activity) {
        mActivity = activity;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
    }

    public void loadAd() {
        loadAd(DEFAULT_CODE_ID, null);
    }

    public void loadAd(loadAdListener listener) {
        loadAd(DEFAULT_CODE_ID, listener);
    }

    /**
     * Each load's callbacks report to the listener passed to that call, even after a later load
     * has replaced mListener.
     */
    public void loadAd(String codeId, final loadAdListener listener) {
        mCodeId = codeId;
        mListener = listener;
        // Cleared first so that a showAd before this load is cached reloads instead of playing the
        // earlier video.
        mReady = false;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500, 500)
                .build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                MyLog.i(TAG, "onError " + code + " " + message);
                mReady = false;
                if (listener != null) {
                    listener.onLoadFail();
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Stored here but not yet playable: showAd also needs mReady, which
                // onRewardVideoCached sets.
                mRewardVideoAd = ad;
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (listener != null) {
                            listener.onCLick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) {
                            listener.onClose();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        MyLog.i(TAG, "onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        MyLog.i(TAG, "onRewardVerify " + rewardVerify);
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                mReady = true;
                if (listener != null) {
                    listener.onLoadSuccess();
                }
            }
        });
    }

    public void showAd() {
        if (mRewardVideoAd != null && mReady) {
            mRewardVideoAd.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);
            // Dropped after playing so the same video is never shown twice.
            mRewardVideoAd = null;
            mReady = false;
        } else {
            // Example: after one video has played, a second showAd lands here, loads again with
            // the same id and listener, and plays nothing now.
            loadAd(mCodeId, mListener);
        }
    }

    /**
     * Shared with InteractionManager, which reports its load, render failure, click and dismissal
     * through it.
     */
    public interface loadAdListener {
        void onLoadSuccess();

        void onLoadFail();

        void onClose();

        void onCLick();
    }
}
