// Stand-in for the Bytedance ad SDK (not served here): the dislike callback type (TTNativeExpressAd shows the dialog on a long press).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);
        void onCancel();
        void onRefuse();
    }
}
