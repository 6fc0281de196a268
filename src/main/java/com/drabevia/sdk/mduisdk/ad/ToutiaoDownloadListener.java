/*
 * Download progress listener for an app-download ad that logs byte counts and shows a short
 * message for each state change. It shares a downloading flag on the owner of the
 * RewardVideoLoadListener it was built with: onIdle clears the flag and onDownloadActive sets it.
 * As a result, the downloading message appears once per run of progress updates rather than on
 * every update.
 */
package com.drabevia.sdk.mduisdk.ad;

import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.drabevia.sdk.mduisdk.MessageDialog;

final class ToutiaoDownloadListener implements TTAppDownloadListener {
    private RewardVideoLoadListener loadListener;

    ToutiaoDownloadListener(RewardVideoLoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    public final void onIdle() {
        loadListener.owner.downloading = false;
    }

    @Override
    public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        if (!loadListener.owner.downloading) {
            loadListener.owner.downloading = true;
            MessageDialog.show("下载中，点击下载区域暂停");
        }
    }

    @Override
    public final void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        // Pause, failure, finish and install leave the flag set, so a resumed download shows no
        // new downloading message until onIdle clears it.
        MessageDialog.show("下载暂停，点击下载区域继续");
    }

    @Override
    public final void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        MessageDialog.show("下载失败，点击下载区域重新下载");
    }

    @Override
    public final void onDownloadFinished(long totalBytes, String fileName, String appName) {
        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
        MessageDialog.show("下载完成，点击下载区域重新下载");
    }

    @Override
    public final void onInstalled(String fileName, String appName) {
        Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName);
        MessageDialog.show("安装完成，点击下载区域打开");
    }
}
