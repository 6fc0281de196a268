package com.drabevia.sdk.mduisdk.ad;

public interface AdCallback {

    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     */
    void onFailed();

    /**
     * 播放完成
     */
    void onComplete();

    /**
     * 点击
     */
    void onClick();

    /**
     * 展现
     */
    void onShow();
}
