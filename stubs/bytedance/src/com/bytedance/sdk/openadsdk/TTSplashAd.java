// Stand-in for the Bytedance ad SDK (not served here): a splash ad, a "广告" screen with a skip label that ends after 3 s.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTSplashAd {
    private static final int INTERACTION_TYPE = 3;
    private static final long SHOW_MS = 3000;
    private final FrameLayout view;
    private AdInteractionListener listener;
    private boolean shown, over;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onAdSkip();
        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        view = new FrameLayout(context);
        View ad = TTAdSdk.adView(context);
        ad.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(view, INTERACTION_TYPE); });
        view.addView(ad, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(context);
        // This is a fixed label; the real SDK's skip button counts down the seconds left.
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0xCC333333);
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(v -> end(true));
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {
                if (shown) return;
                shown = true;
                if (listener != null) listener.onAdShow(view, INTERACTION_TYPE);
                view.postDelayed(() -> end(false), SHOW_MS);
            }
            @Override public void onViewDetachedFromWindow(View v) {}
        });
    }

    public View getSplashView() { return view; }

    public void setSplashInteractionListener(AdInteractionListener l) { listener = l; }

    private void end(boolean skipped) {
        if (over || listener == null) return;
        over = true;
        if (skipped) listener.onAdSkip(); else listener.onAdTimeOver();
    }
}
