/*
 * Reports ad clicks and ad shows to AdStatistics under type "3", with the owning loader's codeId
 * and extraData. The loaded, failed, closed and complete callbacks do nothing.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.ad.AdCallback;
import com.drabevia.sdk.mduisdk.util.AdStatistics;

final class AdEventReporter implements AdCallback {
    /**
     * Supplies the fragment context, codeId and extraData for every report.
     */
    private AdLoadRunnable owner;

    AdEventReporter(AdLoadRunnable adLoadRunnable) {
        this.owner = adLoadRunnable;
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdFailed() {
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdClicked() {
        AdStatistics.report(this.owner.fragment.context, "3", this.owner.codeId, this.owner.extraData, "click", null);
    }

    @Override
    public final void onAdShown() {
        AdStatistics.report(this.owner.fragment.context, "3", this.owner.codeId, this.owner.extraData, "show", null);
    }

    @Override
    public final void onAdComplete() {
    }
}
