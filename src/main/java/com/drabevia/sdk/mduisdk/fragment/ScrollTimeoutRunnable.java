/*
 * Fires when the stay time started by a swipe ends, marks the time as up and stops timing. It then
 * counts one page against newsPageNum if scrolling is not required or the user has scrolled. When
 * the count reaches zero with URL-change state 0 the task completes; otherwise a new round starts
 * if loopCount is positive. Finally, a positive loopCount sets the URL-change state to 1, so a
 * later round needs a URL change before it can complete.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.util.Logger;

final class ScrollTimeoutRunnable implements Runnable {
    private ScrollCheckRunnable task;

    ScrollTimeoutRunnable(ScrollCheckRunnable task) {
        this.task = task;
    }

    public final void run() {
        task.listener.fragment.isTimeUp = true;// 停留时间到了
        task.listener.fragment.isTiming = false;

        Logger.i("CommonTaskFragment", "停留时间到isNeedScroll:"
                + task.listener.fragment.isNeedScroll + "  isMove: "
                + task.listener.fragment.isMove + "   isTimeUp:"
                + task.listener.fragment.isTimeUp + "   newsPageNum:"
                + task.listener.fragment.newsPageNum);
        // The two branches below match, except that the scroll branch first requires isMove;
        // without a swipe, nothing is counted or restarted.
        if (!task.listener.fragment.isNeedScroll) {// 只判断停留，不判断滑动
            task.listener.fragment.newsPageNum--;
            // With newsPageNum 2, the first timeout leaves 1 and starts another round if loopCount
            // is positive; the second leaves 0 and completes only if the URL-change state is 0.
            if (task.listener.fragment.newsPageNum <= 0) {
                if (task.listener.fragment.urlChangeState == 0) {
                    task.listener.fragment.completeTask();
                } else {
                    if (task.listener.fragment.loopCount > 0) {// 开启新一轮计时
                        task.listener.fragment.startNextTiming();
                    } else {
                        Logger.d("CommonTaskFragment", "链接未变化");
                    }
                }
            } else {
                if (task.listener.fragment.loopCount > 0) {// 开启新一轮计时
                    task.listener.fragment.startNextTiming();
                } else {
                    Logger.d("CommonTaskFragment", "链接未变化");
                }
            }
        } else {
            if (task.listener.fragment.isMove) {
                task.listener.fragment.newsPageNum--;
                if (task.listener.fragment.newsPageNum <= 0) {
                    if (task.listener.fragment.urlChangeState == 0) {
                        task.listener.fragment.completeTask();
                    } else {
                        if (task.listener.fragment.loopCount > 0) {// 开启新一轮计时
                            task.listener.fragment.startNextTiming();
                        } else {
                            Logger.d("CommonTaskFragment", "链接未变化");
                        }
                    }
                } else {
                    if (task.listener.fragment.loopCount > 0) {// 开启新一轮计时
                        task.listener.fragment.startNextTiming();
                    } else {
                        Logger.d("CommonTaskFragment", "链接未变化");
                    }
                }
            }
        }

        if (task.listener.fragment.loopCount > 0) {
            task.listener.fragment.urlChangeState = 1;
        }

    }
}
