/*
 * UI-thread task that detaches the model's current banner from the given layout.
 */
package com.drabevia.sdk.mduisdk.ad;

import android.widget.RelativeLayout;

final class RemoveBannerTask implements Runnable {
    private ToutiaoAdModel model;

    private RelativeLayout layout;

    RemoveBannerTask(ToutiaoAdModel model, RelativeLayout layout) {
        this.model = model;
        this.layout = layout;
    }

    @Override
    public final void run() {
        // The model's bannerView reference is kept, so ShowBannerTask still treats it as existing.
        if (this.model.bannerView != null)
            this.layout.removeView(this.model.bannerView);
    }
}
