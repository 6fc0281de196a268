package com.drabevia.sdk.mduisdk.fragment;

import com.drabevia.sdk.mduisdk.util.Logger;

final class ScrollTimeoutTask implements Runnable {
    private TaskChromeClient task;
    
    ScrollTimeoutTask(TaskChromeClient client) {
        this.task = client;
    }

    public final void run() {
        task.fragment.isTimeUp = true;
        task.fragment.isTiming = false;

        Logger.i("CommonTaskFragment", "停留时间到isNeedScroll:"
                + task.fragment.isNeedScroll + "  isMove: " + task.fragment.isMove + "   isTimeUp:"
                + task.fragment.isTimeUp + "   newsPageNum:" + task.fragment.newsPageNum);

        if (task.fragment.isNeedScroll) {// 需要滑动
            if (task.fragment.isMove) {// 已经滑动了，检测次数
                task.fragment.newsPageNum--;
                if (task.fragment.newsPageNum <= 0
                        && task.fragment.urlChangeState == 0) {
                    task.fragment.completeTask();
                } else {
                    if (task.fragment.loopCount > 0) {// 开启新一轮计时
                        task.fragment.startNextTiming();
                    } else {
                        Logger.d("CommonTaskFragment", "链接未变化");
                    }
                }
            }
        } else {
            task.fragment.newsPageNum--;
            if (task.fragment.newsPageNum <= 0
                    && task.fragment.urlChangeState == 0) {
                task.fragment.completeTask();
            } else {
                if (task.fragment.loopCount > 0) {// 开启新一轮计时
                    task.fragment.startNextTiming();
                } else {
                    Logger.d("CommonTaskFragment", "链接未变化");
                }
            }
        }
    }
}
