/*
 * Shows a long toast asking the user to click any ad and stay for jsTaskDelay in whole seconds;
 * with integer division, 15000 ms shows 15 and 2500 ms shows 2.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.util.ToastUtils;

final class ClickAdToastRunnable implements Runnable {
    private TaskWebViewClient client;

    ClickAdToastRunnable(TaskWebViewClient taskWebViewClient) {
        this.client = taskWebViewClient;
    }

    @Override
    public final void run() {
        ToastUtils.showLong(this.client.fragment.activity, "点击任意广告，并停留" + (this.client.fragment.jsTaskDelay / 1000) + "秒，即完成任务");
    }
}
