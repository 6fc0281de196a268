/*
 * Asks the fragment's adLoader for a 300 by 300 ad in the slot stored under AD_SLOT_KEY. It passes
 * an AdEventReporter built on this runnable, so later click and show reports carry its codeId and
 * extraData.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.AdConfigKeys;
import com.drabevia.sdk.mduisdk.util.ConfigManager;

final class AdLoadRunnable implements Runnable {
    final String codeId;
    final String extraData;
    final CommonTaskFragment fragment;

    AdLoadRunnable(CommonTaskFragment commonTaskFragment, String codeId, String extraData) {
        this.fragment = commonTaskFragment;
        this.codeId = codeId;
        this.extraData = extraData;
    }

    @Override
    public final void run() {
        this.fragment.adLoader.load(ConfigManager.getInstance(this.fragment.context).getString(AdConfigKeys.AD_SLOT_KEY), 300, 300, new AdEventReporter(this));
    }
}
