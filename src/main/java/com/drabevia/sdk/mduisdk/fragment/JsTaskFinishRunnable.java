/*
 * Marks the fragment's JS task as done. TaskWebViewClient posts it after jsTaskDelay on the
 * fragment's handler.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.util.Logger;

final class JsTaskFinishRunnable implements Runnable {
    private TaskWebViewClient client;

    JsTaskFinishRunnable(TaskWebViewClient taskWebViewClient) {
        this.client = taskWebViewClient;
    }

    @Override
    public final void run() {
        Logger.info("CommonTaskFragment", "js任务完成");
        this.client.fragment.setJsTaskDone(true);
    }
}
