// Stand-in for Umeng push (not served here): receives pushed messages; no push server sends any here.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage message) {}
}
