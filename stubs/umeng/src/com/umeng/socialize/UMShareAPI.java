// Stand-in for Umeng sign-in (not served here; no WeChat server): authorization yields an identity derived from the device.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) { return INSTANCE; }

    /**
     * Empty here; the real API passes the platform app's sign-in result back to the waiting
     * listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    /** On the main thread: onStart, then onComplete with a profile derived from ANDROID_ID. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String user = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String pkg = activity.getPackageName();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onStart(platform);
            Map<String, String> data = new HashMap<>();
            String unionid = hex("union:" + user);
            data.put("uid", unionid);
            data.put("unionid", unionid);
            data.put("openid", hex("open:" + pkg + ":" + user));
            // Random on each call here, so every sign-in gets new tokens; real tokens come from
            // WeChat.
            data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            data.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            data.put("expires_in", "7200");
            data.put("name", "微信用户" + unionid.substring(0, 6));
            data.put("gender", "");
            data.put("iconurl", "");
            data.put("profile_image_url", "");
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    private static String hex(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) b.append(String.format("%02x", x));
            return b.substring(0, 28);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
