// Stand-in for Umeng push (not served here; no push server): registration answers with a token derived from the device.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.security.MessageDigest;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private String resourcePackageName;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) { this.context = context.getApplicationContext(); }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent(context);
        return instance;
    }

    public void setResourcePackageName(String name) { resourcePackageName = name; }

    public void setMessageHandler(UmengMessageHandler handler) { messageHandler = handler; }

    public void onAppStart() {}

    /** Answers onSuccess on the main thread with a hex SHA-1 of ANDROID_ID and the package name. */
    public void register(IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + context.getPackageName();
                StringBuilder token = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-1").digest(id.getBytes("UTF-8"))) token.append(String.format("%02x", b));
                callback.onSuccess(token.toString());
            } catch (Exception e) {
                callback.onFailure(e.getMessage(), "");
            }
        });
    }
}
