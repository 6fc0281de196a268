/*
 * Fires when the stay time started after a URL change ends, marks the time as up and stops timing,
 * then counts one page against newsPageNum unless scrolling is required and no swipe has happened.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.util.Logger;

final class ScrollTimeoutTask implements Runnable {
    private TaskChromeClient client;
    
    ScrollTimeoutTask(TaskChromeClient client) {
        this.client = client;
    }

    public final void run() {
        client.fragment.isTimeUp = true;
        client.fragment.isTiming = false;

        Logger.i("CommonTaskFragment", "停留时间到isNeedScroll:"
                + client.fragment.isNeedScroll + "  isMove: " + client.fragment.isMove + "   isTimeUp:"
                + client.fragment.isTimeUp + "   newsPageNum:" + client.fragment.newsPageNum);

        if (client.fragment.isNeedScroll) {// 需要滑动
            if (client.fragment.isMove) {// 已经滑动了，检测次数
                client.fragment.newsPageNum--;
                // Completion needs both a count at or below zero and URL-change state 0; failing
                // either starts a new round when loopCount is positive, so newsPageNum 1 with
                // state 1 restarts instead of completing.
                if (client.fragment.newsPageNum <= 0
                        && client.fragment.urlChangeState == 0) {
                    client.fragment.completeTask();
                } else {
                    if (client.fragment.loopCount > 0) {// 开启新一轮计时
                        client.fragment.startNextTiming();
                    } else {
                        Logger.d("CommonTaskFragment", "链接未变化");
                    }
                }
            }
        } else {
            // Without the scroll requirement, every timeout counts a page.
            client.fragment.newsPageNum--;
            if (client.fragment.newsPageNum <= 0
                    && client.fragment.urlChangeState == 0) {
                client.fragment.completeTask();
            } else {
                if (client.fragment.loopCount > 0) {// 开启新一轮计时
                    client.fragment.startNextTiming();
                } else {
                    Logger.d("CommonTaskFragment", "链接未变化");
                }
            }
        }
    }
}
