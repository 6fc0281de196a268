/*
 * Turns each download-state callback of a banner download ad into a MessageDialog prompt.
 * BannerAdLoadListener attaches it only for ads whose interaction type is 4.
 */
package com.drabevia.sdk.mduisdk.ad;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.drabevia.sdk.mduisdk.MessageDialog;

final class BannerDownloadListener implements TTAppDownloadListener {

    private BannerAdView host;

    BannerDownloadListener(BannerAdView view) {
        host = view;
    }

    @Override
    public void onIdle() {
        MessageDialog.show("点击开始下载");
    }

    @Override
    public void onDownloadActive(long totalLength, long currLength, String fileName, String appName) {

        // Progress may be reported many times, so the host's downloading flag lets the prompt
        // appear only on the first call. Nothing here clears the flag, so a pause and resume does
        // not show it again.
        if (!host.downloading) {
            host.downloading = true;
            MessageDialog.show("下载中，点击暂停");
        }
    }

    @Override
    public void onDownloadPaused(long totalLength, long currLength, String fileName, String appName) {
        MessageDialog.show("下载暂停，点击继续");
    }

    @Override
    public void onDownloadFailed(long totalLength, long currLength, String fileName, String appName) {
        MessageDialog.show("下载失败，点击重新下载");
    }

    @Override
    public void onDownloadFinished(long totalLength, String fileName, String appName) {
        MessageDialog.show("点击安装");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        MessageDialog.show("安装完成，点击图片打开");
    }
}
