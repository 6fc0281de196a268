package com.drabevia.sdk.mduisdk.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.drabevia.sdk.mduisdk.MessageDialog;

import java.util.List;

/**
 * Sets up the loaded banner and starts rendering. On a load error it clears and hides the host
 * view; an empty result hides it.
 */
final class BannerAdLoadListener implements TTAdNative.NativeExpressAdListener {

    private BannerAdView host;

    BannerAdLoadListener(BannerAdView view) {
        host = view;
    }

    @Override
    public void onError(int code, String error) {
        MessageDialog.show("load error : " + code + ", " + error);
        host.bannerContainer.removeAllViews();
        host.setVisibility(View.GONE);
    }


    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // An empty result hides the host, which load() had already made visible.
        if (list == null || list.size() == 0) {
            host.setVisibility(View.GONE);
            return;
        }
        // The ad of an earlier load is released before it is replaced.
        host.destroy();
        host.expressAd = list.get(0);
        // The carousel interval is in milliseconds: 30 * 1000 = 30000, which is 30 seconds between
        // slides.
        host.expressAd.setSlideIntervalTime(30 * 1000);
        host.expressAd.setExpressInteractionListener(new BannerAdInteractionListener(host));
        // host.activity was set and null-checked in load() before the request.
        host.expressAd.setDislikeCallback(host.activity, new BannerDislikeCallback(host));
        // 4: 下载类广告
        if (host.expressAd.getInteractionType() == 4) {
            host.expressAd.setDownloadListener(new BannerDownloadListener(host));
        }

        host.loadTime = System.currentTimeMillis(); //用于计算render时间
        MessageDialog.show("load success!");
        // The render outcome is delivered to BannerAdInteractionListener.
        host.render();


    }
}
