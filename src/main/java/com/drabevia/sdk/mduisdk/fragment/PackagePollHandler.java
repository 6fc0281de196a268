/*
 * Drives two flows on the fragment: download progress and timing how long the task app stays in
 * front. Messages with arg1 4 carry a download percentage in what, which updates the progress bar
 * until 100 hides it and installs the APK. Message 1 reads the top running package once a second
 * and counts the seconds the task app is in front until taskTime is reached.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.drabevia.sdk.mduisdk.util.AdStatistics;
import com.drabevia.sdk.mduisdk.util.AppUtils;
import com.drabevia.sdk.mduisdk.util.Logger;

final class PackagePollHandler extends Handler {
    private CommonTaskFragment fragment;
    
    PackagePollHandler(CommonTaskFragment fragment) {
        this.fragment = fragment;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.arg1 == 4) {
            if (msg.what >= 100) {
                fragment.downloadLayout.setVisibility(View.GONE);
                AppUtils.installApk(fragment.context, fragment.apkPath);
            } else {
                fragment.downloadLayout.setVisibility(View.VISIBLE);
                fragment.downloadProgressBar.setProgress(msg.what);
                fragment.downloadProgressText.setText("当前进度：" + msg.what + "%");
            }
        } else {
            if (msg.what == 1) {
                // An empty top package means it could not be read, so the check retries in a
                // second without counting that second.
                String topPackage = AppUtils.getRunningPackages(fragment.context)[0];
                if (TextUtils.isEmpty(topPackage)) {
                    sendEmptyMessageDelayed(1, 1000);
                    return;
                }
                Logger.i("CommonTaskFragment",
                        "topPackage:" + topPackage + "   mPackageName:" + fragment.packageName
                                + "  taskTime:" + fragment.taskTime
                                + "   diongTime:" + fragment.doingTime);
                if (topPackage.equals(fragment.packageName)) {
                    fragment.doingTime++;
                    // Only the first counted second reports event 5.
                    if (fragment.doingTime == 1) {
                        Logger.i("CommonTaskFragment", "打开任务");
                        // 打开应用统计
                        AdStatistics.report(fragment.context, 5, fragment.taskId, fragment.packageName);
                    }

                    // With taskTime 30, polling continues while doingTime is 1 to 29, with
                    // remainingTime 29 down to 1; at doingTime 30 the status becomes 3 and polling
                    // stops.
                    if (fragment.taskTime > fragment.doingTime) {
                        fragment.taskStatus = 2;
                        fragment.remainingTime = (fragment.taskTime - fragment.doingTime);
                        Message m = Message.obtain();
                        m.what = 1;
                        sendMessageDelayed(m, 1000);

                    } else {
                        Logger.i("CommonTaskFragment", "完成任务");
                        fragment.taskStatus = 3;
                    }
                } else {
                    // While another app is in front, polling continues but the second is not
                    // counted.
                    Message m = Message.obtain();
                    m.what = 1;
                    sendMessageDelayed(m, 1000);
                }
            }
        }
    }
}
