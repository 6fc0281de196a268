/*
 * Handles the interaction ad's show, click, render and dismiss events, showing a MessageDialog
 * message for each. Every event except render success is forwarded to the host's AdCallback when
 * one is set.
 */
package com.drabevia.sdk.mduisdk.ad;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.drabevia.sdk.mduisdk.MessageDialog;

final class InteractionAdListener implements TTNativeExpressAd.AdInteractionListener {

    private InteractionAd host;

    InteractionAdListener(InteractionAd ad) {
        host = ad;
    }

    @Override
    public void onAdClicked(View view, int type) {
        MessageDialog.show("广告被点击");
        if (null != host.listener) {
            host.listener.onAdClicked();
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        MessageDialog.show("广告展示");
        if (null != host.listener) {
            host.listener.onAdShown();
        }
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - host.loadTime));
        MessageDialog.show(msg + " code:" + code);
        if (null != host.listener) {
            host.listener.onAdFailed();
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {

        // Elapsed time is measured from loadTime, which InteractionAdLoadListener sets right
        // before render().
        Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - host.loadTime));
        MessageDialog.show("渲染成功");
        // A successful render is where the ad is shown on the host activity; without this call
        // nothing appears.
        host.expressAd.showInteractionExpressAd(host.activity);
    }

    @Override
    public void onAdDismiss() {
        MessageDialog.show("广告关闭");
        if (null != host.listener) {
            host.listener.onAdClosed();
        }
    }
}
