/*
 * Web chrome client for a BaseWebFragment that shows page-load progress in a bar and passes
 * file-chooser requests to the host.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

final class ProgressChromeClient extends WebChromeClient {
    private BaseWebFragment host;
    private ProgressBar progressBar;
    
    ProgressChromeClient(BaseWebFragment host, ProgressBar progressBar) {
        this.host = host;
        this.progressBar = progressBar;
    }

    public final void onProgressChanged(WebView view, int progress) {
        if (progressBar != null) {
            // Only exactly 100 hides the bar; any other value shows it and sets that progress.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            }
        }
    }

    public final boolean onShowFileChooser(WebView view,
            ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // The callback is stored on the host before the chooser opens, so the host can answer it
        // later; returning true tells the web view the request is handled.
        host.filePathCallbackLollipop = filePathCallback;
        host.openFileChooseProcess();
        return true;
    }

    public final void openFileChooser(ValueCallback<Uri> uploadMessage,
            String acceptType, String capture) {
        host.filePathCallback = uploadMessage;
        host.openFileChooserBelow5();
    }
}
