package com.drabevia.sdk.mduisdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.AdManager;

/**
 * WeChat mini programs named by the task page (mdtec://openMiniProgram?userName=&path=,
 * mdtec://shareMiniProgram?userName=&path=&title=). Plain stand-in for the WeChat part: there is no
 * WeChat SDK here, so once WeChat is installed and its app id set, WeChat itself is opened.
 */
public class MiniProgramUtils {
    static final String WECHAT = "com.tencent.mm";

    public static void openMiniProgram(String url, Context context) {
        launch(context, url);
    }

    public static void shareMiniProgram(Activity activity, String url) {
        launch(activity, url);
    }

    private static void launch(Context context, String url) {
        if (TextUtils.isEmpty(AdManager.getInstance(context).getWeChatAppId())
                || TextUtils.isEmpty(Uri.parse(url).getQueryParameter("userName"))) {
            ToastUtils.showShort(context, "小程序参数错误");
        } else if (!AppUtils.isAppInstalled(context, WECHAT)) {
            ToastUtils.showShort(context, "请先安装微信");
        } else {
            AppUtils.openApp(context, WECHAT);
        }
    }
}
