/*
 * Evaluates a script call in the web view and routes its string result through JsEvalCallback to
 * an optional H5Callback.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.os.Build;

import com.drabevia.sdk.mduisdk.H5Callback;
import com.tencent.smtt.sdk.WebView;

final class JsEvalRunnable implements Runnable {
    private BaseWebFragment host;
    private WebView webView;
    final String action;
    final H5Callback callback;
    
    JsEvalRunnable(BaseWebFragment host, WebView webView, String action,
            H5Callback responseCallback) {
        this.host = host;
        this.webView = webView;
        this.action = action;
        callback = responseCallback;
    }

    public final void run() {
        // Below KitKat nothing runs, so the callback is never invoked there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:" + action, new JsEvalCallback(this));
        }
    }
}
