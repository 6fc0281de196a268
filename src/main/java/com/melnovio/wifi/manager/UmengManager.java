/*
 * Sets up Umeng analytics and push for the app and sends custom analytics events. initUmengSdk
 * initialises the SDK, registers for push and installs a message handler. The registration
 * callback saves the device token in preferences and, the first time a token is saved, calls
 * MyApplication.initUserLogin. Incoming notifications are shown by the default handler and then
 * trigger a user info refresh through HttpManager. uploadCommonUmengADSEvent is static and works
 * without getInstance.
 */
package com.melnovio.wifi.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.R;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.MyLog;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;

public class UmengManager {

    public static final String TAG = "UmengManager";

    private Context mContext;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile UmengManager umengManager = null;

    private UmengManager(Context context){
        // The context is stored as given, and only the first call's context is kept.
        mContext = context;
    }

    public static UmengManager getInstance(Context context) {
        if (umengManager == null) {
            synchronized (UmengManager.class) {
                if (umengManager == null) {
                    umengManager = new UmengManager(context);
                }
            }
        }
        return umengManager;
    }

    /**
     * Sends event id pos with user id, device model, current time, channel, event and remark as
     * attributes. ""+event turns a null event into the text "null", while a null remark is stored
     * as null.
     */
    public static void uploadCommonUmengADSEvent(String pos,String event,String remark){
        MyLog.i(TAG, "uploadCommonUmengADSEvent:"+pos);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.sUserId);
        map.put("brand", Build.MODEL);
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("event", ""+event);
        map.put("remark", remark);
        MyLog.i(TAG,"友盟打点id="+pos+",参数="+map.toString());
        MobclickAgent.onEvent(MyApplication.instance, pos, map);
    }

    public void initUmengSdk(final Context context) {
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY", AppUtil.getChanelName(context, "UMENG_CHANNEL"), UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET");
        PushAgent mPush = PushAgent.getInstance(context);
        mPush.setResourcePackageName("com.melnovio.wifi");
        //注册推送服务
        mPush.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                MyLog.i(TAG, "推送服务注册成功 返回的deviceToken是" + deviceToken);
                // An empty stored token marks the first registration: the token is saved and login
                // starts, so login runs only once a token exists. Later registrations just
                // overwrite the stored token with a non-empty new one and do not log in again.
                if (TextUtils.isEmpty(PreferencesUtils.getInstance(context).getString(
                        SpConstant.SP_UMENG_DEVICE_TOKEN))) {
                    PreferencesUtils.getInstance(context).putString(
                            SpConstant.SP_UMENG_DEVICE_TOKEN, deviceToken);
                    MyApplication.instance.initUserLogin();
                } else if (!TextUtils.isEmpty(deviceToken)) {
                    PreferencesUtils.getInstance(context).putString(
                            SpConstant.SP_UMENG_DEVICE_TOKEN, deviceToken);
                }
            }

            @Override
            public void onFailure(String error, String detail) {
                //注册失败
                MyLog.i(TAG, "推送服务注册失败 返回的错误信息是" + error);
            }
        });
        // The overrides take effect only once this handler is set on the PushAgent, which happens
        // at the end of this method.
        UmengMessageHandler messagehandler = new UmengMessageHandler() {

            @Override
            public void dealWithNotificationMessage(Context context, final UMessage uMessage) {
                // Calling super keeps the SDK's default notification handling before the refresh
                // below.
                super.dealWithNotificationMessage(context, uMessage);

                MyLog.i(TAG, "um notification msg.extra" + uMessage.extra);
                MyLog.i(TAG, "uMessage.title" + uMessage.title + "   contet:" + uMessage.text + "   :" + uMessage.alias);
                // Exceptions thrown while starting the request are logged here and do not reach
                // the push SDK.
                try {
                        MyLog.i(TAG, "收到推送，获取用户信息");

                        HttpManager.getUserInfo(new IResponseListener() {
                            @Override
                            public void onSuccess(String message) {
                                // The balance is read from MyApplication.sUserInfo; this callback
                                // only logs and updates nothing itself.
                                MyLog.i(TAG, "收到推送，获取用户信息成功，通知界面更新：" + MyApplication.sUserInfo.getBalance());
                            }

                            @Override
                            public void onFail(String error) {
                                MyLog.i(TAG, "收到推送，获取用户信息失败：" + error);
                            }
                        });
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLog.i(TAG, "收到推送，获取用户信息失败：" + e.getMessage());
                }
            }


        };
        //使用自定义的NotificationHandler
        PushAgent.getInstance(context).setMessageHandler(messagehandler);
    }
}
