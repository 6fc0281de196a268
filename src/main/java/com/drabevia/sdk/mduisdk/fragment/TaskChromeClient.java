/*
 * Watches load progress in the task web view to count page loads, detect a move away from the task
 * URL, and start or finish stay timing. Once at least two loads have been counted, a finished load
 * whose original URL differs from the task URL is handled once per load. Handling resets the
 * URL-change state, may complete the task, and starts timing when no scroll is required.
 * File-chooser requests are stored on the fragment and forwarded to it.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.net.Uri;
import android.view.View;

import com.drabevia.sdk.mduisdk.util.Logger;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

final class TaskChromeClient extends WebChromeClient {
    final CommonTaskFragment fragment;

    TaskChromeClient(CommonTaskFragment fragment) {
        this.fragment = fragment;
    }

    public final void onProgressChanged(WebView view, int progress) {
        if (fragment.progressBar != null) {
            if (progress >= 100) {
                fragment.progressBar.setVisibility(View.GONE);
            } else {
                fragment.progressBar.setVisibility(View.VISIBLE);
                fragment.progressBar.setProgress(progress);
            }
        }

        // 进度先低于50再升高，记为加载了一个新页面
        if (progress < 50) {
            fragment.isPageHandled = false;
            fragment.isReloading = true;
        } else if (fragment.isReloading) {
            fragment.isReloaded = true;
        }
        // Example: progress 10 sets isReloading and clears isPageHandled, then progress 80 sets
        // isReloaded, so both flags reset and webNum goes up by one; progress that stays at 50 or
        // above counts nothing.
        if (fragment.isReloading && fragment.isReloaded) {
            fragment.isReloading = false;
            fragment.isReloaded = false;
            fragment.webNum++;
        }

        // TouchScrollListener uses loadProgress to ignore swipes until the page reaches 100.
        fragment.loadProgress = progress;
        Logger.d("CommonTaskFragment", "onProgressChanged:" + progress
                + "   webNum:" + fragment.webNum);

        // 页面加载完成且链接已变化
        if (fragment.webNum >= 2 && progress >= 100 && !fragment.isPageHandled
                && !fragment.webView.getOriginalUrl().equals(fragment.getUrl())) {
            // isPageHandled stops the same load from being handled again at 100 until progress
            // next dips below 50.
            fragment.isPageHandled = true;
            if (fragment.isTaskRunning && !fragment.isTaskFinished) {
                if (fragment.checkUrlChange) {
                    Logger.i("CommonTaskFragment",
                            "链接变化isNeedScroll:" + fragment.isNeedScroll
                                    + "  isMove: " + fragment.isMove
                                    + "   isTimeUp:" + fragment.isTimeUp
                                    + "   newsPageNum:" + fragment.newsPageNum);

                    // State 0 records the URL change that the timeout runnables require before
                    // completing.
                    fragment.urlChangeState = 0;
                    // 已经完成滑动，停留时间也已经完成，直接算成功
                    if (fragment.isNeedScroll) {
                        // Completion here needs the time already up and the page count used up;
                        // the pending runnables on taskHandler are then cleared so no timeout
                        // fires afterward.
                        if (fragment.isMove && fragment.isTimeUp
                                && fragment.newsPageNum <= 0) {
                            fragment.completeTask();
                            fragment.taskHandler.removeCallbacksAndMessages(null);
                            fragment.isMove = false;
                            fragment.isTimeUp = false;
                            fragment.refreshTaskState(false);
                        }
                    } else {
                        if (fragment.isTimeUp
                                && fragment.newsPageNum <= 0) {
                            fragment.completeTask();
                            fragment.taskHandler.removeCallbacksAndMessages(null);
                        }
                    }
                }

                // Whatever loopCount is, this reduces to no timing in progress and no scroll
                // required; it then starts the one-second countdown and schedules
                // ScrollTimeoutTask after stayTime.
                if (((fragment.loopCount > 0
                        && !fragment.isTiming)
                        || (fragment.loopCount <= 0 && !fragment.isTiming))
                               && !fragment.isNeedScroll) {// 当前不处于计时状态且不需要滑动
                    Logger.i("CommonTaskFragment", "不需要滑动，启动计时启动计时");
                    fragment.isTiming = true;
                    fragment.countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    fragment.countdown = fragment.stayTime / 1000;
                    fragment.taskHandler.postDelayed(new ScrollTimeoutTask(this), fragment.stayTime);
                }
            } else {
                // A qualifying load while the task is not running or is already finished goes to
                // onTaskInactive(false) instead.
                fragment.onTaskInactive(false);
            }
        }
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType,
            String capture) {
        fragment.filePathCallback = valueCallback;
        fragment.openFileChooserBelow5();

    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        fragment.filePathCallbackLollipop = filePathCallback;
        fragment.openFileChooseProcess();
        return true;
    }
}
