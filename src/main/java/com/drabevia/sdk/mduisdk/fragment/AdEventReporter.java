package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.ad.AdCallback;
import com.drabevia.sdk.mduisdk.util.AdStatistics;

final class AdEventReporter implements AdCallback {
    private AdLoadRunnable owner;

    AdEventReporter(AdLoadRunnable adLoadRunnable) {
        this.owner = adLoadRunnable;
    }

    @Override
    public final void onLoad() {
    }

    @Override
    public final void onError() {
    }

    @Override
    public final void onClose() {
    }

    @Override
    public final void onClick() {
        AdStatistics.reportEvent(this.owner.fragment.context, "3", this.owner.adId, this.owner.adKey, "click", null);
    }

    @Override
    public final void onShow() {
        AdStatistics.reportEvent(this.owner.fragment.context, "3", this.owner.adId, this.owner.adKey, "show", null);
    }
}
