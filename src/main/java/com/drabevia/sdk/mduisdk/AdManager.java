/*
 * Keeps one shared instance that registers the host app with the SDK server and later reads the
 * stored config back. init posts app_id, user_id and app_key, then copies each field of the
 * reply's data object, plus the caller's own ids, into ConfigManager, and starts the ad SDK with
 * tt_app_id. getShotScreenTask, openTaskPage and openOrDownLoadApps read app_id and user_id from
 * ConfigManager, and getShotScreenTask fails at once while no app_id is stored. The log switch and
 * the app context are static and shared by every caller.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.ad.AdSdkHelper;
import com.drabevia.sdk.mduisdk.model.AppInfo;
import com.drabevia.sdk.mduisdk.model.ScreenShotResult;
import com.drabevia.sdk.mduisdk.shouguan.GetScreenShotAdListListener;
import com.drabevia.sdk.mduisdk.util.AdStatistics;
import com.drabevia.sdk.mduisdk.util.AppUtils;
import com.drabevia.sdk.mduisdk.util.ConfigManager;
import com.google.gson.Gson;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.HttpUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SDK's entry point. init registers the app and user with the SDK server (R.string.MD_SDK_HOST),
 * stores the config it answers (app_id, ad slot ids) through ConfigManager and initialises the ad SDK;
 * the other calls need that config.
 */
public class AdManager {
    /**
     * Created eagerly; getInstance only refreshes appContext and always returns this same object.
     */
    private static final AdManager INSTANCE = new AdManager();
    static boolean logEnabled;
    /**
     * Holds an application context, so keeping it in a static field doesn't hold on to an
     * activity. It stays null until getInstance is first called, which MessageDialog.show checks.
     */
    private static Context appContext;
    private String wechatAppId;

    public static AdManager getInstance(Context context) {
        // Each call overwrites the context kept by earlier calls.
        appContext = context.getApplicationContext();
        return INSTANCE;
    }

    /** The application context of the latest getInstance call, for the SDK's toasts and settings. */
    public static Context context() {
        return appContext;
    }

    /** The SDK server's address: names are appended to it. */
    public static String host(Context context) {
        // Used as a plain prefix, so the resource must end where a path can start, e.g. a value
        // ending in "/" plus "init".
        return context.getString(R.string.MD_SDK_HOST);
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public void init(final Context context, final String appId, final String userId, String appKey, final CommonCallBack callBack) {
        // The application context is captured because the reply arrives later, possibly after the
        // calling activity has gone.
        final Context app = context.getApplicationContext();
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("user_id", userId);
        params.put("app_key", appKey);
        HttpUtil.post(host(app) + "init", params, new IResponseListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // A missing code reads as 0, so any reply without code 1 goes to onFail with
                    // the server's msg.
                    if (json.optInt("code") != 1) {
                        onFail(json.optString("msg"));
                        return;
                    }
                    // Throws when data is absent, and the catch below turns that into a failure.
                    JSONObject data = json.getJSONObject("data");
                    Map<String, String> config = new HashMap<>();
                    for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // getString coerces non-string values, so numeric slot ids are stored as
                        // text.
                        config.put(key, data.getString(key));
                    }
                    // Put after the server's keys, so the caller's ids win over any app_id or
                    // user_id the server sent.
                    config.put(AdConfigKeys.APP_ID, appId);
                    config.put(AdConfigKeys.USER_ID, userId);
                    ConfigManager.getInstance(app).putAll(config);
                    // A missing tt_app_id throws here, after the config was already stored, so the
                    // callback gets onFailure while the config stays saved.
                    AdSdkHelper.init(app, data.getString(AdConfigKeys.TT_APP_ID));
                    if (callBack != null) {
                        // The callback gets only the data object's JSON, not the whole reply.
                        callBack.onSuccess(data.toString());
                    }
                } catch (Exception e) {
                    // Concatenation turns a null exception message into the text "null" rather
                    // than passing null.
                    onFail("" + e.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                if (callBack != null) {
                    callBack.onFailure(msg);
                }
            }
        });
    }

    public void setWeChatAppId(String weChatAppId) {
        wechatAppId = weChatAppId;
    }

    public String getWeChatAppId() {
        return wechatAppId;
    }

    public void getShotScreenTask(Context context, final GetScreenShotAdListListener listener) {
        String appId = ConfigManager.getInstance(context).getString(AdConfigKeys.APP_ID);
        if (TextUtils.isEmpty(appId)) {
            listener.onLoadAdFailure();
            return;
        }
        // Both ids are URL-encoded, so a user id such as "a&b" can't split the query.
        HttpUtil.getAsyn(host(context) + "screenshot?app_id=" + Uri.encode(appId) + "&user_id="
                + Uri.encode(ConfigManager.getInstance(context).getString(AdConfigKeys.USER_ID)), new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                ScreenShotResult result;
                try {
                    // An unparsable reply is treated like a missing one.
                    result = new Gson().fromJson(response, ScreenShotResult.class);
                } catch (Exception e) {
                    result = null;
                }
                if (result == null || result.code != 1 || result.data == null) {
                    listener.onLoadAdFailure();
                    return;
                }
                // On success the listener hears twice, in this order: the whole result, then its
                // data list.
                listener.onLoadAdResultSuccess(result);
                listener.onLoadAdSuccess(result.data);
            }

            @Override
            public void onFail(String msg) {
                listener.onLoadAdFailure();
            }
        });
    }

    public void openCommonTaskList(Activity activity) {
        openTaskPage(activity, "common", "任务列表");
    }

    public void openWeChatTaskSetList(Activity activity) {
        openTaskPage(activity, "wechat", "微信任务");
    }

    public void openYyzTask(Activity activity) {
        openTaskPage(activity, "yyz", "应用体验");
    }

    /** Opens the SDK's task page (AsoWebViewActivity) on the server's task list of the given kind. */
    private void openTaskPage(Activity activity, String kind, String title) {
        ConfigManager config = ConfigManager.getInstance(activity);
        // The activity is named by its class name, inside the calling app's package.
        Intent intent = new Intent().setComponent(new ComponentName(activity, "com.drabevia.sdk.mduisdk.AsoWebViewActivity"));
        // No PAGE_PARAM extra is added, so the page opens with CommonTaskFragment's default terms
        // (pageType 4).
        intent.putExtra(AdConfigKeys.URL, host(activity) + "tasks/" + kind + "?app_id="
                + Uri.encode(config.getString(AdConfigKeys.APP_ID)) + "&user_id=" + Uri.encode(config.getString(AdConfigKeys.USER_ID)));
        intent.putExtra(AdConfigKeys.TITLE, title);
        activity.startActivity(intent);
    }

    /** A CPA task's app: opened when installed, else its download link; the SDK server records it. */
    public void openOrDownLoadApps(Activity activity, AppInfo appInfo, int signType) {
        // Checked once; the same value picks the action and fills the "opened" field.
        boolean installed = AppUtils.isAppInstalled(activity, appInfo.packageName);
        if (installed) {
            AppUtils.openApp(activity, appInfo.packageName);
        } else if (!TextUtils.isEmpty(appInfo.downloadUrl)) {
            AppUtils.downloadApk(activity, appInfo.downloadUrl);
        }
        Map<String, String> params = new HashMap<>();
        params.put("task_id", appInfo.taskId);
        params.put("package", appInfo.packageName);
        params.put("sign_type", String.valueOf(signType));
        params.put("opened", String.valueOf(installed));
        // Sent as a "cpa" event whether the app was opened, downloaded or neither.
        AdStatistics.send(activity, "cpa", params);
    }
}
