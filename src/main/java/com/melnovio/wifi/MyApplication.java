package com.melnovio.wifi;

import android.app.Application;

import com.melnovio.wifi.bean.ConfigData;
import com.melnovio.wifi.bean.ConfigInfoData;
import com.melnovio.wifi.bean.UserInfo;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.constant.UrlConstant;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.manager.UmengManager;
import com.melnovio.wifi.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the session state every screen reads: the user, the config replies and the register flag.
 */
public class MyApplication extends Application {

    public static MyApplication instance;
    public static String sUserId;
    public static boolean isRegister;
    public static String registerAward;
    public static UserInfo sUserInfo;
    public static ConfigInfoData configInfoData;
    public static ConfigData configData;

    private static EventBus globalEventBus;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UrlConstant.init(this);
        UmengManager.getInstance(this).initUmengSdk(this);
        HttpManager.getConfig(null);
        // A later start logs the stored user in; a first start registers once permissions are granted.
        UserInfo userInfo = PreferencesUtils.getInstance(this).getData(SpConstant.SP_USER_INFO, UserInfo.class);
        if (userInfo != null) {
            sUserId = "" + userInfo.getId();
            HttpManager.userLogin(this, null);
        }
    }

    /**
     * The user id sent with requests: the one of the stored user, or the latest reply's.
     */
    public String getRequestUserId() {
        UserInfo userInfo = PreferencesUtils.getInstance(this).getData(SpConstant.SP_USER_INFO, UserInfo.class);
        return userInfo != null ? "" + userInfo.getId() : sUserId;
    }

    /**
     * Registers the device on first use, otherwise logs the stored user in.
     */
    public void initUserLogin() {
        if (PreferencesUtils.getInstance(this).getData(SpConstant.SP_USER_INFO, UserInfo.class) == null) {
            HttpManager.userRegister(this, null);
        } else {
            HttpManager.userLogin(this, null);
        }
    }

    public static synchronized EventBus getGlobalEventBus() {
        if (globalEventBus == null) {
            globalEventBus = new EventBus();
        }
        return globalEventBus;
    }
}
