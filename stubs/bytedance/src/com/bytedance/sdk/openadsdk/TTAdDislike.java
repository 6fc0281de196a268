// Stand-in for the Bytedance ad SDK (not served here): the dislike callback type (the stand-in shows no dislike dialog).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);
        void onCancel();
        void onRefuse();
    }
}
