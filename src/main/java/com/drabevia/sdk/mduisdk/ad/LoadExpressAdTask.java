package com.drabevia.sdk.mduisdk.ad;

import com.drabevia.sdk.mduisdk.AdConfigKeys;
import com.drabevia.sdk.mduisdk.util.ConfigManager;

final class LoadExpressAdTask implements Runnable {
    final String codeId;
    final String extraData;
    final ToutiaoAdModel model;

    LoadExpressAdTask(ToutiaoAdModel model2, String codeId2, String extraData2) {
        model = model2;
        codeId = codeId2;
        extraData = extraData2;
    }

    @Override
    public final void run() {
        if (model.expressAd == null) {
            return;
        }
        model.expressAd.load(ConfigManager.getInstance(model.activity).getString(AdConfigKeys.INTERACTION_AD_CODE_ID), 300, 300, new ExpressAdCallback(this));
    }
}
