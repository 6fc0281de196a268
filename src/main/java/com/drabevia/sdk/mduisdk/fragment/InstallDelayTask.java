/*
 * Runs after an install is detected and opens the installed app by the fragment's package name,
 * skipping the launch when that name is empty or null.
 */
package com.drabevia.sdk.mduisdk.fragment;

import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.util.AppUtils;

final class InstallDelayTask implements Runnable {
    private PackageInstallReceiver receiver;
    
    InstallDelayTask(PackageInstallReceiver receiver) {
        this.receiver = receiver;
    }

    public final void run() {
        if (!TextUtils.isEmpty(receiver.fragment.packageName)) {
            AppUtils.openApp(receiver.fragment.activity, receiver.fragment.packageName);
        }
    }
}
