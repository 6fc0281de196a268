/*
 * Callback contract for an ad's lifecycle: load success or failure, showing, clicks, playback
 * completion and closing.
 */
package com.drabevia.sdk.mduisdk.ad;

public interface AdCallback {

    /**
     * 成功
     */
    void onAdLoaded();

    /**
     * 失败
     */
    void onAdFailed();

    /**
     * 播放完成
     */
    void onAdComplete();

    /**
     * 点击
     */
    void onAdClicked();

    /**
     * 展现
     */
    void onAdShown();

    /**
     * 关闭
     */
    void onAdClosed();
}
