/*
 * Logs each dislike-dialog outcome for an interaction ad and shows a matching message. Unlike the
 * banner version, a selected reason changes no state on the host.
 */
package com.drabevia.sdk.mduisdk.ad;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.drabevia.sdk.mduisdk.MessageDialog;
import com.drabevia.sdk.mduisdk.util.Logger;

final class InteractionDislikeCallback implements TTAdDislike.DislikeInteractionCallback {

    private InteractionAd host;

    InteractionDislikeCallback(InteractionAd ad) {
        host = ad;
    }

    @Override
    public void onCancel() {
        Logger.log("adsdk", "setDislikeCallback onCancel");
        MessageDialog.show("点击取消 ");
    }

    @Override
    public void onRefuse() {
        Logger.log("adsdk", "setDislikeCallback onRefuse");
        MessageDialog.show("您已成功提交反馈，请勿重复提交哦！");
    }

    @Override
    public void onSelected(int position, String value) {
        // The selected position and text are only logged.
        Logger.log("adsdk", "setDislikeCallback onSelected:" + position + "   value:" + value);
        MessageDialog.show("\t\t\t\t\t\t\t感谢您的反馈!\t\t\t\t\t\t\n我们将为您带来更优质的广告体验");
    }
}
