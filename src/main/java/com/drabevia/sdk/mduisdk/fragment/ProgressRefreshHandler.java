/*
 * Passes each message's what value to the page as refreshProgress(n) through the fragment's script
 * call, so sending what 40 makes the page run refreshProgress(40).
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ProgressRefreshHandler extends Handler {
    private CommonTaskFragment fragment;
    
    ProgressRefreshHandler(CommonTaskFragment fragment) {
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.callH5Action(fragment.webView, "refreshProgress(" + msg.what + ")");
        Log.e("CommonTaskFragment", "refreshProgress:" + msg.what);
    }
}
