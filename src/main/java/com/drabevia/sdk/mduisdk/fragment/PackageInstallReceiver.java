/*
 * Reacts to package-install broadcasts by comparing the installed package with the task's package
 * and, on a match, advancing the task by reward mode. In mode "1" it closes the guide and, if the
 * guide was shown, marks the app installed, shows the second reward and opens the app five seconds
 * later. In other modes it sends message 1 to the fragment's handler, sets task status 1 and
 * reports event 4.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.customview.RewardDialog;
import com.drabevia.sdk.mduisdk.util.AdStatistics;
import com.drabevia.sdk.mduisdk.util.Logger;

final class PackageInstallReceiver extends BroadcastReceiver {
    final CommonTaskFragment fragment;

    PackageInstallReceiver(CommonTaskFragment fragment) {
        this.fragment = fragment;
    }

    public final void onReceive(Context context, Intent intent) {
        // The broadcast data URI has the form package:<name>, so its scheme-specific part is the
        // installed package name.
        String pkg = intent.getData().getSchemeSpecificPart();
        Logger.i("CommonTaskFragment", "安装了:" + pkg + "包名的程序");
        if (pkg.equals(fragment.packageName)) {
            if ("1".equals(fragment.rewardMode)) {
                if (fragment.guideDialog != null) {
                    fragment.guideDialog.closeDialog();
                }
                if (fragment.isGuideShown) {
                    fragment.taskHandler.postDelayed(new InstallDelayTask(this), 5000L);
                    fragment.setInstalled(true);
                    new RewardDialog(fragment.activity, "+" + fragment.secondReward,
                            fragment.installTip).showInstalled(new InstallDialogCallback(this));
                }
            } else {
                if (!TextUtils.isEmpty(fragment.packageName) && fragment.packageName.equals(pkg)) {
                    fragment.handler.sendEmptyMessage(1);
                    fragment.taskStatus = 1;
                    AdStatistics.report(fragment.context, 4, fragment.taskId, fragment.packageName);
                }
            }
        } else {
            Logger.i("CommonTaskFragment", "包名不一致，返回:" + fragment.packageName + "mPackageName");
        }
    }
}
