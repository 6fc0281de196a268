/*
 * Applies a banner's click, show and render events to the BannerAdView it was built with. Click
 * and show are reported to AdStatistics, and the render outcome decides what the host displays.
 */
package com.drabevia.sdk.mduisdk.ad;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.drabevia.sdk.mduisdk.MessageDialog;
import com.drabevia.sdk.mduisdk.util.AdStatistics;

final class BannerAdInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    private BannerAdView host;

    BannerAdInteractionListener(BannerAdView view) {
        host = view;
    }

    @Override
    public void onAdClicked(View view, int type) {
        MessageDialog.show("广告被点击");
        // The "2" and the banner's posId/extraData (set by ToutiaoAdModel.showBannerView) are passed
        // through to AdStatistics unchanged. Shows are recorded the same way below.
        AdStatistics.report(host.context, "2", ToutiaoAdModel.posId, ToutiaoAdModel.extraData, "click", null);
    }

    @Override
    public void onAdShow(View view, int type) {
        MessageDialog.show("广告展示");
        AdStatistics.report(host.context, "2", ToutiaoAdModel.posId, ToutiaoAdModel.extraData, "show", null);
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        // Logs the milliseconds since loadTime, which is set just before render(); e.g. loadTime
        // 1000 and now 1350 logs "render fail:350".
        Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - host.loadTime));
        MessageDialog.show(msg + " code:" + code);
        // The container is emptied and the banner hidden so that no stale ad stays on screen.
        host.bannerContainer.removeAllViews();
        host.setVisibility(View.GONE);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - host.loadTime));
        MessageDialog.show("渲染成功");
        // Clearing first means the container holds only the newly rendered view.
        host.bannerContainer.removeAllViews();
        host.bannerContainer.addView(view);
        host.setVisibility(View.VISIBLE);
    }

}
