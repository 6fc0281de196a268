/*
 * Receives the interaction ad's load result. On success it stores the first ad on the host,
 * attaches the interaction and dislike listeners (plus a download listener for download ads),
 * records loadTime and starts rendering. Errors and empty results report onAdFailed.
 */
package com.drabevia.sdk.mduisdk.ad;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.drabevia.sdk.mduisdk.MessageDialog;

import java.util.List;

final class InteractionAdLoadListener implements TTAdNative.NativeExpressAdListener {

    private InteractionAd host;
    private AdCallback listener;

    InteractionAdLoadListener(InteractionAd ad, AdCallback callback) {
        host = ad;
        listener = callback;
    }

    @Override
    public void onError(int code, String message) {
        MessageDialog.show("load error : " + code + ", " + message);
        if (null != listener) {
            listener.onAdFailed();
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null or empty result (no fill) is reported as a failure.
        if (list == null || list.size() == 0) {
            if (null != listener) {
                listener.onAdFailed();
            }
            return;
        }
        // Only the first ad is used, since the load asked for a count of 1.
        host.expressAd = list.get(0);
        host.expressAd.setExpressInteractionListener(new InteractionAdListener(host));
        host.expressAd.setDislikeCallback(host.activity, new InteractionDislikeCallback(host));
        // 4: 下载类广告
        if (host.expressAd.getInteractionType() == 4) {
            host.expressAd.setDownloadListener(new InteractionDownloadListener(host));
        }
        host.loadTime = System.currentTimeMillis(); //用于计算render时间
        MessageDialog.show("load success !");
        if (null != host.expressAd) {
            host.expressAd.render();  //调用render开始渲染广告
        } else {
            MessageDialog.show("请先加载广告");
        }
        // onAdLoaded fires right after render() starts, before the render outcome is known, so a
        // caller may see onAdLoaded followed by onAdFailed from a render failure.
        if (null != listener) {
            listener.onAdLoaded();
        }

    }
}
