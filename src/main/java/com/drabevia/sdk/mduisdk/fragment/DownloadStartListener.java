/*
 * Forwards every download the web view starts to the fragment's download routine, passing only the
 * URL; user agent, disposition, MIME type and length are ignored.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.util.Log;

import com.tencent.smtt.sdk.DownloadListener;

final class DownloadStartListener implements DownloadListener {
    private CommonTaskFragment fragment;
    
    DownloadStartListener(CommonTaskFragment fragment) {
        this.fragment = fragment;
    }

    public final void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {
        Log.e("DownloadTrace", "onDownloadStart22:" + url);
        fragment.startDownload(url);
    }
}
