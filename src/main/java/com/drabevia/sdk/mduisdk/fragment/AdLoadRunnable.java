package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.AdConfigKeys;
import com.drabevia.sdk.mduisdk.util.ConfigManager;

final class AdLoadRunnable implements Runnable {
    final String adId;
    final String adKey;
    final CommonTaskFragment fragment;

    AdLoadRunnable(CommonTaskFragment commonTaskFragment, String adId, String adKey) {
        this.fragment = commonTaskFragment;
        this.adId = adId;
        this.adKey = adKey;
    }

    @Override
    public final void run() {
        this.fragment.adLoader.load(ConfigManager.getInstance(this.fragment.context).getString(AdConfigKeys.AD_SLOT_KEY), 300, 300, new AdEventReporter(this));
    }
}
