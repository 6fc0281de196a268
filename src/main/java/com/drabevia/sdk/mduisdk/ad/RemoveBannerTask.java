package com.drabevia.sdk.mduisdk.ad;

import android.widget.RelativeLayout;

final class RemoveBannerTask implements Runnable {
    private ToutiaoAdModel model;

    private RelativeLayout layout;

    RemoveBannerTask(ToutiaoAdModel model2, RelativeLayout layout1) {
        this.model = model2;
        this.layout = layout1;
    }

    @Override
    public final void run() {
        if (this.model.bannerView != null)
            this.layout.removeView(this.model.bannerView);
    }
}
