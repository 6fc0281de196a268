/*
 * Runnable that runs a JavaScript snippet in a WebView; ToutiaoAdModel.callH5Action builds it and
 * posts it to the UI thread.
 */
package com.drabevia.sdk.mduisdk.ad;

import android.os.Build;

import com.drabevia.sdk.mduisdk.util.Logger;
import com.tencent.smtt.sdk.WebView;

final class CallH5ActionTask implements Runnable {
    private ToutiaoAdModel model;

    private WebView webView;

    final String script;

    CallH5ActionTask(ToutiaoAdModel model, WebView webView, String script) {
        this.model = model;
        this.webView = webView;
        this.script = script;
    }

    @Override
    public final void run() {
        // From API 19 the script is evaluated with a result callback; older versions fall back to
        // loading a javascript: URL, which returns no result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.webView.evaluateJavascript("javascript:" + this.script, new H5ActionCallback(this));
            return;
        }
        Logger.log("ToutiaoAdModel", "callH5Action action:" + this.script);
        this.webView.loadUrl("javascript:" + this.script);
    }
}
