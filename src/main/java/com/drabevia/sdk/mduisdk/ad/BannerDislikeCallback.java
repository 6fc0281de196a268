/*
 * Reacts to the dislike dialog that BannerAdLoadListener sets up, logging each outcome and showing
 * a message through MessageDialog.
 */
package com.drabevia.sdk.mduisdk.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.drabevia.sdk.mduisdk.MessageDialog;
import com.drabevia.sdk.mduisdk.util.Logger;

/**
 * Handles the banner's dislike dialog. Only a chosen dislike reason hides the view; cancel and
 * refuse leave the banner visible.
 */
final class BannerDislikeCallback implements TTAdDislike.DislikeInteractionCallback {

    private BannerAdView host;

    BannerDislikeCallback(BannerAdView view) {
        host = view;
    }

    @Override
    public void onCancel() {
        Logger.log("adsdk","setDislikeCallback onCancel");
        MessageDialog.show("点击取消 ");
    }

    @Override
    public void onRefuse() {
        Logger.log("adsdk","setDislikeCallback onRefuse");
        MessageDialog.show("您已成功提交反馈，请勿重复提交哦！");
    }

    @Override
    public void onSelected(int position, String value) {
        Logger.log("adsdk","setDislikeCallback onSelected:"+position + "   value:"+value);
        MessageDialog.show("\t\t\t\t\t\t\t感谢您的反馈!\t\t\t\t\t\t\n我们将为您带来更优质的广告体验");
        // Hiding the host leaves the loaded ad and its container in place, and a later load()
        // makes the view visible again.
        host.setVisibility(View.GONE);
    }
}
