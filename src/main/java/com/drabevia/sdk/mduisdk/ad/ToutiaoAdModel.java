/*
 * Bridge between a page in a WebView and the ad SDK: each public call posts a Runnable task to the
 * activity's UI thread, and those tasks and their callbacks read this model's package-private
 * fields and answer the page through callH5Action. Ad objects exist only if AdSdkHelper.init ran
 * before construction; otherwise they stay null, and tasks then report failure or do nothing.
 * Banner requests also record their type and code in static fields that every instance shares.
 */
package com.drabevia.sdk.mduisdk.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.drabevia.sdk.mduisdk.util.AdStatistics;
import com.drabevia.sdk.mduisdk.util.Logger;
import com.tencent.smtt.sdk.WebView;

/**
 * 广告控件管理类 负责加载，展示，交互相关事宜
 */

public final class ToutiaoAdModel {

    Activity activity;
    WebView webView;

    RewardVideoManager2 rewardVideoAd;
    InteractionAd expressAd;
    BannerAdView bannerView;

    public ToutiaoAdModel(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        // The flag is read only here, so a model built before init keeps null ad objects even
        // after init.
        if(AdSdkHelper.initialized){
            this.rewardVideoAd = new RewardVideoManager2(this.activity);
            this.expressAd = new InteractionAd(this.activity);
        }
    }

    public final RewardVideoManager2 getRewardVideoAd() {
        return rewardVideoAd;
    }

    /**
     * 加载激励视频
     */
    public final void loadRewardVideo() {
        activity.runOnUiThread(new LoadRewardVideoTask(this));
    }

    /**
     * 展示激励视频
     */
    public final void showRewardVideo(String codeId, String extraData) {
        activity.runOnUiThread(new RewardVideoTask(this, codeId, extraData));
    }

    public final BannerAdView getBannerView() {
        return bannerView;
    }

    public final InteractionAd getExpressAd() {
        return expressAd;
    }

    /**
     * 加载插屏视频
     */
    public final void showExpressAd(String codeId, String extraData) {
        // The request is counted before the load is scheduled, so it is reported even when no ad
        // object exists.
        AdStatistics.report(this.activity, "3", codeId, extraData, "request", null);
        activity.runOnUiThread(new LoadExpressAdTask(this, codeId, extraData));
    }

    public final void showBannerView(RelativeLayout relativeLayout, float x, float y, int width, int height, String type,
                              String code){
        Logger.log("ToutiaoAdModel", "showBannerView x:" + x + "   y:" + y + "  width:" + width + "  height:" + height);
        // Overwritten on every banner request; the last caller wins across all model instances.
        posId = type;
        extraData = code;
        AdStatistics.report(this.activity, "2", type, code, "request", null);
        activity.runOnUiThread(new ShowBannerTask(this, relativeLayout, width, height, y));
    }

    public final void removeBannerView(RelativeLayout relativeLayout){
        activity.runOnUiThread(new RemoveBannerTask(this, relativeLayout));
    }

    /**
     * A null WebView and a null or empty script are skipped without error.
     */
    public final void callH5Action(WebView webView, String scriptText) {
        if (webView != null && !TextUtils.isEmpty(scriptText)) {
            try {
                activity.runOnUiThread(new CallH5ActionTask(this, webView, scriptText));
            } catch (Exception e) {
                Logger.d("hyw", "callH5Action Exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    public static String posId;
    public static String extraData;
}
