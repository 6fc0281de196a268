/*
 * Passes the outcome of a native task back to the page by calling tb618Result in the fragment's
 * WebView. Success and failure use the same call.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.TaskCallback;
import com.drabevia.sdk.mduisdk.util.Logger;

final class TaskCallbackListener implements TaskCallback {
    private CommonTaskFragment fragment;

    TaskCallbackListener(CommonTaskFragment commonTaskFragment) {
        this.fragment = commonTaskFragment;
    }

    @Override
    public final void onSuccess(String result) {
        Logger.info("CommonTaskFragment", "doTaskSuccess");
        // The text is inserted raw as the script argument, so it must already be valid JavaScript;
        // for example, {"code":1} becomes tb618Result({"code":1}).
        fragment.callH5Action(fragment.webView, "tb618Result(" + result + ")");
    }

    @Override
    public final void onFail(String msg) {
        Logger.info("CommonTaskFragment", "doTaskFail");
        fragment.callH5Action(fragment.webView, "tb618Result(" + msg + ")");
    }
}
