/*
 * Clears the WebView's touch listener and hides progressText. Each step is skipped if its view is
 * null, so it can run before the views exist.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.view.View;

final class ResetViewRunnable implements Runnable {
    private CommonTaskFragment fragment;

    ResetViewRunnable(CommonTaskFragment commonTaskFragment) {
        this.fragment = commonTaskFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.webView != null) {
            this.fragment.webView.setOnTouchListener(null);
        }
        if (this.fragment.progressText != null) {
            this.fragment.progressText.setVisibility(View.GONE);
        }
    }
}
