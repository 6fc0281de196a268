package com.melnovio.wifi.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.melnovio.wifi.MyApplication;

/**
 * Holds the app's Bytedance ad manager. The SDK is initialised on first use with the app's id.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static synchronized TTAdManager get() {
        if (!sInit) {
            TTAdSdk.init(MyApplication.instance, new TTAdConfig.Builder()
                    .appId("YOUR_TT_APP_ID")
                    .useTextureView(true)
                    .allowShowNotify(true)
                    .build());
            sInit = true;
        }
        return TTAdSdk.getAdManager();
    }
}
