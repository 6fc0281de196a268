// Stand-in for the Bytedance ad SDK (not served here): an express ad whose view is a plain "广告" box.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    /** Not a download ad (that is type 4): a landing page. */
    private static final int INTERACTION_TYPE = 3;
    private final Context context;
    private final float width, height;
    private ExpressAdInteractionListener listener;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislike;
    private View view;
    private Dialog dialog;
    private boolean shown;

    TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        this.context = context;
        width = widthDp;
        height = heightDp;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);
        void onAdShow(View view, int type);
        void onRenderFail(View view, String msg, int code);
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    /**
     * Ignored here; the real SDK rotates carousel banner ads at this interval.
     */
    public void setSlideIntervalTime(int ms) {}
    public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeActivity = activity;
        dislike = callback;
    }
    /**
     * Ignored here, and no download events ever fire; the real SDK reports download progress
     * through this listener for download ads.
     */
    public void setDownloadListener(TTAppDownloadListener l) {}
    /**
     * Always 3 here; in the real SDK the type depends on the ad served.
     */
    public int getInteractionType() { return INTERACTION_TYPE; }

    /** Builds the view, then reports onRenderSuccess on the main thread; onAdShow fires once it is on screen. */
    public void render() {
        TTAdSdk.post(() -> {
            if (listener == null) return;
            float density = context.getResources().getDisplayMetrics().density;
            view = TTAdSdk.adView(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? (int) (width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                    height > 0 ? (int) (height * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(v, INTERACTION_TYPE); });
            view.setOnLongClickListener(v -> showDislike());
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) { shown(); }
                @Override public void onViewDetachedFromWindow(View v) {}
            });
            listener.onRenderSuccess(view, width, height);
        });
    }

    /** Shows the rendered view in a dialog; onAdShow fires now, onAdDismiss when the dialog closes. */
    public void showInteractionExpressAd(Activity activity) {
        if (view == null || activity == null || activity.isFinishing()) return;
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> { if (listener instanceof AdInteractionListener) ((AdInteractionListener) listener).onAdDismiss(); });
        dialog.show();
        shown();
    }

    /** The dislike dialog: choosing its reason calls onSelected, backing out calls onCancel. */
    private boolean showDislike() {
        TTAdDislike.DislikeInteractionCallback callback = dislike;
        if (callback == null || dislikeActivity == null) return false;
        // This offers one fixed reason; the real SDK's dislike dialog lists reasons sent with the
        // ad.
        new AlertDialog.Builder(dislikeActivity).setItems(new String[]{"不感兴趣"}, (d, which) -> callback.onSelected(which, "不感兴趣"))
                .setOnCancelListener(d -> callback.onCancel()).show();
        return true;
    }

    private void shown() {
        if (shown || listener == null) return;
        shown = true;
        listener.onAdShow(view, INTERACTION_TYPE);
    }

    public void destroy() {
        listener = null;
        if (dialog != null) dialog.dismiss();
    }
}
