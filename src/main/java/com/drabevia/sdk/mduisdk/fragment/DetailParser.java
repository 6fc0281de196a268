package com.drabevia.sdk.mduisdk.fragment;

import android.net.Uri;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.model.AppInfo;

/**
 * Reads a task's app from an mdtec:// command: package_name, download_link, task_id, and for an app
 * not yet installed its use time in seconds and reward terms (time, reward_mode, reward, first_reward,
 * second_reward, install_tip, tip).
 */
final class DetailParser {
    private final CommonTaskFragment fragment;

    DetailParser(CommonTaskFragment fragment) {
        this.fragment = fragment;
    }

    String getValueByKey(Uri uri, String key) {
        return uri.getQueryParameter(key);
    }

    int getIntByKey(Uri uri, String key) {
        try {
            return Integer.parseInt(getValueByKey(uri, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    AppInfo getAppInfo(Uri uri) {
        AppInfo info = new AppInfo();
        info.packageName = getValueByKey(uri, "package_name");
        info.downloadUrl = getValueByKey(uri, "download_link");
        info.taskId = getValueByKey(uri, "task_id");
        return info;
    }

    /** The app isn't installed: its task becomes the page's counted task, the guide shows and its APK downloads. */
    void dealDetailAppInfo(Uri uri) {
        AppInfo info = getAppInfo(uri);
        fragment.packageName = info.packageName;
        fragment.taskId = info.taskId;
        fragment.setActiveTask(true);
        fragment.setCountingDown(true);
        fragment.taskTime = getIntByKey(uri, "time");
        fragment.rewardMode = getValueByKey(uri, "reward_mode");
        fragment.reward = getValueByKey(uri, "reward");
        fragment.firstReward = getValueByKey(uri, "first_reward");
        fragment.secondReward = getValueByKey(uri, "second_reward");
        fragment.installTip = getValueByKey(uri, "install_tip");
        fragment.activity.runOnUiThread(new GuideDialogTask(fragment, getValueByKey(uri, "tip")));
        if (!TextUtils.isEmpty(info.downloadUrl)) {
            fragment.startDownload(info.downloadUrl);
        }
    }
}
