/*
 * Hosts a banner express ad in a layout inflated into this view and exposes package fields that
 * the listener classes read and write. load() empties the container, shows the view and requests
 * one ad with the configured banner key. BannerAdLoadListener then stores the ad, attaches
 * listeners and calls render(), and BannerAdInteractionListener applies the render outcome to
 * bannerContainer. destroy() releases the current ad and also runs before each new ad is stored.
 */
package com.drabevia.sdk.mduisdk.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.drabevia.sdk.mduisdk.AdConfigKeys;
import com.drabevia.sdk.mduisdk.MessageDialog;
import com.drabevia.sdk.mduisdk.R;
import com.drabevia.sdk.mduisdk.util.ConfigManager;

public final class BannerAdView extends RelativeLayout {

    Context context;
    private View rootView;
    FrameLayout bannerContainer;
    private TTAdNative adNative;
    TTNativeExpressAd expressAd;
    Activity activity;
    /**
     * Set when a load succeeds; the render callbacks log the elapsed time from it.
     */
    long loadTime = 0;
    /**
     * Turned on by the first active-download callback so that its prompt shows only once for this
     * view.
     */
    boolean downloading = false;

    public BannerAdView(Context context) {
        this(context, null);
    }

    private BannerAdView(Context context, @Nullable AttributeSet attrs) {
        this(context, null, 0);
    }

    private BannerAdView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        this.context = context;
        Log.e("adsdk", "init");
        rootView = View.inflate(this.context, R.layout.view_jrtt_native, this);
        bannerContainer = findViewById(R.id.banner_container);
        adNative = TTAdSdk.getAdManager().createAdNative(this.context);

    }

    public void render() {
        if (null != expressAd) {
            expressAd.render();  //调用render开始渲染广告
        } else {
            MessageDialog.show("请先加载广告..");
        }
    }

    public void load(Activity activity, int width, int height) {
        this.activity = activity;
        // A null or finishing activity ends the call before the view is shown or any request is
        // sent.
        if (null == this.activity) {
            return;
        }
        if (this.activity.isFinishing()) return;
        setVisibility(VISIBLE);
        String bannerKey = ConfigManager.getInstance(context).getString(AdConfigKeys.BANNER_AD_KEY);
        bannerContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bannerKey)
                .setAdCount(1)
                .setExpressViewAcceptedSize(width, height)
                .build();
        adNative.loadBannerExpressAd(adSlot, new BannerAdLoadListener(this));
    }

    public void destroy() {
        // 释放资源
        if (null != expressAd) {
            expressAd.destroy();
        }
    }
}
