/*
 * Runs a script call in the given web view, prefixing it with the javascript: scheme.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.os.Build;

import com.drabevia.sdk.mduisdk.util.Logger;
import com.tencent.smtt.sdk.WebView;

final class JsActionRunnable implements Runnable {
    private BaseWebFragment host;
    private WebView webView;
    final String action;
    
    JsActionRunnable(BaseWebFragment host, WebView webView, String action) {
        this.host = host;
        this.webView = webView;
        this.action = action;
    }

    public final void run() {
        // From KitKat on, the script is evaluated and its result comes back through
        // JsActionCallback; on older versions it is loaded as a URL and no result is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript("javascript:" + action, new JsActionCallback(this));
        } else {
            Logger.i("BaseFragment", "callH5Action action:" + action);
            webView.loadUrl("javascript:" + action);
        }
    }
}
