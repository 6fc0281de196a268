/*
 * UI-thread task that loads the model's interstitial ad at 300 by 300 and attaches an
 * ExpressAdCallback for reporting.
 */
package com.drabevia.sdk.mduisdk.ad;

import com.drabevia.sdk.mduisdk.AdConfigKeys;
import com.drabevia.sdk.mduisdk.util.ConfigManager;

final class LoadExpressAdTask implements Runnable {
    final String codeId;
    final String extraData;
    final ToutiaoAdModel model;

    LoadExpressAdTask(ToutiaoAdModel model, String codeId, String extraData) {
        this.model = model;
        this.codeId = codeId;
        this.extraData = extraData;
    }

    @Override
    public final void run() {
        if (model.expressAd == null) {
            return;
        }
        // The ad unit loaded comes from the INTERACTION_AD_CODE_ID config value; codeId reaches
        // only the callback's statistics.
        model.expressAd.load(ConfigManager.getInstance(model.activity).getString(AdConfigKeys.INTERACTION_AD_CODE_ID), 300, 300, new ExpressAdCallback(this));
    }
}
