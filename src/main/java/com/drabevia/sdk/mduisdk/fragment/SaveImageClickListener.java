/*
 * Dialog button handler that saves the image behind a long-pressed web element, taking its address
 * from the hit-test result's extra and the context from the listener's owner.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.content.DialogInterface;

import com.drabevia.sdk.mduisdk.util.ImageUtils;
import com.tencent.smtt.sdk.WebView;

final class SaveImageClickListener implements DialogInterface.OnClickListener {
    private WebLongClickListener listener;
    private WebView.HitTestResult hitResult;
    
    SaveImageClickListener(WebLongClickListener listener, WebView.HitTestResult hitTestResult) {
        this.listener = listener;
        hitResult = hitTestResult;
    }

    public final void onClick(DialogInterface dialog, int which) {
        ImageUtils.saveImage(hitResult.getExtra(), listener.owner.getContext());
    }
}
