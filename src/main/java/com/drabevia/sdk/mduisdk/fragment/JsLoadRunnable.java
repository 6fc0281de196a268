package com.drabevia.sdk.mduisdk.fragment;

final class JsLoadRunnable implements Runnable {
    final CommonTaskFragment fragment;
    final String url;
    final String mimeType;
    
    JsLoadRunnable(CommonTaskFragment paramCommonTaskFragment, String paramString1, String paramString2) {
        fragment = paramCommonTaskFragment;
        url = paramString1;
        mimeType = paramString2;
    }

    public final void run() {
        fragment.rewardVideoAd.show(new RewardVideoShowCallback(this));
    }
}
