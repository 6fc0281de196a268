/*
 * Handles long presses on the web view. Only a hit on an image or an image link opens the
 * save-or-cancel dialog, whose save button receives the hit result.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * A long press on an image of the page offers to save it (SaveImageClickListener).
 */
final class WebLongClickListener implements View.OnLongClickListener {
    final BaseWebFragment owner;
    private final WebView webView;

    WebLongClickListener(BaseWebFragment owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public final boolean onLongClick(View v) {
        // The hit test describes what lay under the last touch. A null result or any other type
        // returns false, so the press is not consumed.
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result == null || (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
            return false;
        }
        new AlertDialog.Builder(owner.getActivity())
                .setMessage("保存图片到手机？")
                .setPositiveButton("保存", new SaveImageClickListener(this, result))
                .setNegativeButton("取消", null)
                .show();
        return true;
    }
}
