/*
 * Ticks the fragment's countdown down by one per message, one second apart, until it reaches zero.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
    private CommonTaskFragment fragment;
    
    CountdownHandler(CommonTaskFragment fragment) {
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.countdown--;
        // Re-posting stops at zero, so a countdown of 3 ticks three times: 2, 1, then 0.
        if (fragment.countdown > 0) {
            fragment.countdownHandler.sendEmptyMessageDelayed(1, 1000);
        }
    }
}
