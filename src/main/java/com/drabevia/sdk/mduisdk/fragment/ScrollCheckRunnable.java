/*
 * After a qualifying swipe, starts a stay-time countdown, but only if the task is running,
 * scrolling is required, the URL-change state is 0 and no timing is in progress.
 */
package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.util.Logger;

final class ScrollCheckRunnable implements Runnable {
    final TouchScrollListener listener;

    ScrollCheckRunnable(TouchScrollListener listener) {
        this.listener = listener;
    }

    public final void run() {
        if (!listener.fragment.isTaskRunning) {
            Logger.i("CommonTaskFragment", "任务已结束");
        } else {
            if (listener.fragment.isNeedScroll && listener.fragment.urlChangeState == 0
                    && !listener.fragment.isTiming) {
                Logger.i("CommonTaskFragment", "页面滑动了,启动计时");
                listener.fragment.isTiming = true;
                // The first tick is one second out, and countdown is stayTime in seconds, so 15000
                // ms gives 15; ScrollTimeoutRunnable fires after the full stayTime.
                listener.fragment.countdownHandler.sendEmptyMessageDelayed(1, 1000);
                listener.fragment.countdown = listener.fragment.stayTime / 1000;
                listener.fragment.taskHandler.postDelayed(new ScrollTimeoutRunnable(this),
                        listener.fragment.stayTime);
            }
        }
    }
}
