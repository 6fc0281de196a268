package com.drabevia.sdk.mduisdk.util;

import android.content.Context;

import com.drabevia.sdk.mduisdk.AdConfigKeys;
import com.drabevia.sdk.mduisdk.AdManager;
import com.melnovio.wifi.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends ad and task events to the SDK server; nothing reads the replies.
 */
public class AdStatistics {
    /** An ad event: kind "1" reward video, "2" banner, "3" interaction; action request, show or click. */
    public static void report(Context context, String kind, String posId, String extra, String action, Map<String, String> more) {
        Map<String, String> p = new HashMap<>();
        if (more != null) p.putAll(more);
        p.put("kind", kind);
        p.put("pos_id", posId);
        p.put("extra", extra);
        p.put("action", action);
        send(context, "event", p);
    }

    /** A task event: type 4 installed, 5 opened. */
    public static void report(Context context, int type, String taskId, String pkg) {
        Map<String, String> p = new HashMap<>();
        p.put("task_id", taskId);
        send(context, "task_event", task(p, type, pkg));
    }

    /** A task page redirect (type 3) to url, with the package the task opened. */
    public static void reportUrl(Context context, int type, String url, String pkg) {
        Map<String, String> p = new HashMap<>();
        p.put("url", url);
        send(context, "task_event", task(p, type, pkg));
    }

    private static Map<String, String> task(Map<String, String> p, int type, String pkg) {
        p.put("type", String.valueOf(type));
        p.put("package", pkg);
        return p;
    }

    public static void send(Context context, String name, Map<String, String> p) {
        ConfigManager config = ConfigManager.getInstance(context);
        p.put("app_id", config.getString(AdConfigKeys.APP_ID));
        p.put("user_id", config.getString(AdConfigKeys.USER_ID));
        HttpUtil.post(AdManager.host(context) + name, p, null);
    }
}
