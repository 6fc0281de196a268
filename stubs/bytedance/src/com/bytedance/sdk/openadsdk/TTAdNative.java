// Stand-in for the Bytedance ad SDK (not served here): loads succeed with stand-in ads, later on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int ERROR_NO_CODE_ID = -1;
    static final int ERROR_NO_FILL = 20001;
    private final Context context;
    /** The code id of the latest reward video request, as the ad server would see it. */
    public static String lastRewardCodeId;

    TTAdNative(Context context) { this.context = context; }

    public interface NativeExpressAdListener {
        void onError(int code, String message);
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);
        void onRewardVideoAdLoad(TTRewardVideoAd ad);
        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);
        void onTimeout();
        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) { loadExpress(slot, listener); }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) { loadExpress(slot, listener); }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) { loadExpress(slot, listener); }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        TTAdSdk.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) { listener.onError(ERROR_NO_CODE_ID, "code id is empty"); return; }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.adCount); i++) ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /** With the system property ttad.noFill set to true, no video is at hand and loads fail. */
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        lastRewardCodeId = slot.codeId;
        TTAdSdk.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) { listener.onError(ERROR_NO_CODE_ID, "code id is empty"); return; }
            if (Boolean.getBoolean("ttad.noFill")) { listener.onError(ERROR_NO_FILL, "no fill"); return; }
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    /** The stand-in answers at once, so onTimeout never fires. */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        TTAdSdk.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) { listener.onError(ERROR_NO_CODE_ID, "code id is empty"); return; }
            listener.onSplashAdLoad(new TTSplashAd(context));
        });
    }
}
