// Stand-in for the Bytedance ad SDK (not served here): keeps the config and hands out the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class TTAdSdk {
    static TTAdConfig config;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) { config = adConfig; }

    public static TTAdManager getAdManager() { return MANAGER; }

    /** Every result is delivered later on the main thread, as from a network request. */
    static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    /** The stand-in ad's face: the word "广告" in a coloured box. */
    static TextView adView(Context context) {
        TextView v = new TextView(context);
        v.setText("广告");
        v.setGravity(Gravity.CENTER);
        v.setTextColor(Color.BLACK);
        v.setBackgroundColor(0xFFFFC107);
        return v;
    }
}
