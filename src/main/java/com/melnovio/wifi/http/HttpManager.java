/*
 * Wraps each server endpoint the app calls in a static method that builds a string form map, or
 * takes a URL from UrlConstant, and sends it through HttpUtil.post or HttpUtil.getAsyn. JSON
 * replies are parsed with CommonResponse or CommonListResponse, and a reply is accepted only when
 * its code field equals the text "200". Several callbacks write shared state: register and login
 * store the user id, user info and token in MyApplication and preferences, then call
 * getConfigInfo. getConfigInfo in turn supplies the taskingId that beginAdTask sends, and
 * getConfig sets Constants.isTaoPi. Every POST body carries the APP_CHANNEL string resource and
 * the package version code, and all but the register and login bodies also carry a userId. No
 * method returns a value; results reach callers only through listener callbacks or those shared
 * fields.
 */
package com.melnovio.wifi.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melnovio.wifi.Constants;
import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.R;
import com.melnovio.wifi.bean.AccountStatistics;
import com.melnovio.wifi.bean.AppInfo;
import com.melnovio.wifi.bean.BubblesBean;
import com.melnovio.wifi.bean.CommonListResponse;
import com.melnovio.wifi.bean.CommonResponse;
import com.melnovio.wifi.bean.ConfigData;
import com.melnovio.wifi.bean.ConfigInfoData;
import com.melnovio.wifi.bean.ScreenShotResultBean;
import com.melnovio.wifi.bean.SignData;
import com.melnovio.wifi.bean.SignInfoBean;
import com.melnovio.wifi.bean.TaskListData;
import com.melnovio.wifi.bean.TimeAwardData;
import com.melnovio.wifi.bean.UserInfo;
import com.melnovio.wifi.bean.WithdrawalHistoryBean;
import com.melnovio.wifi.bean.WithdrawalList;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.constant.UrlConstant;
import com.melnovio.wifi.eventBus.UserInfoUpdateEvent;
import com.melnovio.wifi.manager.UmengManager;
import com.melnovio.wifi.mdinterface.IResponseDataListener;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.AppUtil;
import com.melnovio.wifi.utils.DeviceUtil;
import com.melnovio.wifi.utils.HttpUtil;
import com.melnovio.wifi.utils.MD5Util;
import com.melnovio.wifi.utils.MyLog;
import com.melnovio.wifi.utils.PackageUtils;
import com.melnovio.wifi.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static, and the class keeps no per-call state of its own. The state its
 * callbacks change lives in MyApplication, Constants and the preferences store, so callers read
 * results from those places as well as from listeners.
 */
public class HttpManager {

    /**
     * Public and static, so other classes can reuse one Gson instance; userDevice below builds its
     * own Gson for the installed-app list instead.
     */
    public static Gson mGson = new Gson();
    /**
     * Some log lines append "2" to this tag, so filtering on the plain tag alone will miss those
     * entries.
     */
    public static final String TAG = "HttpManager";

    /**
     * 用户注册
     */
    public static void userRegister(final Context context, final IResponseListener l) {
        // MyApplication.isRegister is set to true before the request goes out and is never cleared
        // in this class. A later call therefore returns early even if the first request is still
        // pending or has failed, and in that case the listener is not called at all.
        MyLog.i(TAG, "isRegister:" + MyApplication.isRegister + "  DeviceUtil.getDeviceId(context):" + DeviceUtil.getDeviceId(context));
        // The device id is part of the signature, so when it is empty nothing is sent, the flag
        // stays false and a later call can still register.
        if (TextUtils.isEmpty(DeviceUtil.getDeviceId(context))) {
            return;
        }
        if (MyApplication.isRegister) {
            return;
        }
        // This monitor event sends the current MyApplication.sUserId, which this method has not
        // yet set from the reply.
        monitor(15, "用户注册");
        MyApplication.isRegister = true;
        String channel = context.getResources().getString(R.string.APP_CHANNEL);
        int version = PackageUtils.getVersionCode(context);
        String imei = DeviceUtil.getDeviceId(context);
        // This single timestamp read feeds both the timestamp field and the signature input, so
        // the two always match within one request.
        String timestamp = "" + System.currentTimeMillis();
        // The signature input is channel, version code, device id and timestamp joined with no
        // separators, followed by a fixed suffix. For example, channel "ch", version 12, id "abc"
        // and timestamp 5000 give "ch12abc5000" plus the suffix. That whole string goes to
        // MD5Util.encodeByMD5, and the result is sent as sign.
        String waitMd5 = channel + version + imei + timestamp + "YOUR_SIGN_SECRET";
        final String sign = MD5Util.encodeByMD5(waitMd5);
        Map<String, String> map = new HashMap<>();
        map.put("channel", channel);
        map.put("version", "" + version);
        // noticeId is a device token read from preferences. It is sent in the body but is not part
        // of the signed string, so changing it does not change the signature.
        map.put("noticeId", PreferencesUtils.getInstance(context).getString(SpConstant.SP_UMENG_DEVICE_TOKEN));
        map.put("imei", imei);
        map.put("timestamp", timestamp);
        map.put("sign", sign);
        MyLog.i(TAG, "userRegister map:" + map);
        HttpUtil.post(UrlConstant.FZ_USER_REGISTER, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG + "2", "FZ_USER_REGISTER response:" + response);
                if (!TextUtils.isEmpty(response)) {
                    CommonResponse<UserInfo> commonResponse = CommonResponse.fromJson(response, UserInfo.class);
                    // A reply that fails to parse or has any code other than "200" skips every
                    // state update below, but the listener still receives onSuccess with the raw
                    // text.
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        UserInfo userInfo = commonResponse.getData();
                        if (userInfo != null) {
                            // The register award is stored only by this method; userLogin leaves
                            // MyApplication.registerAward untouched.
                            MyApplication.registerAward = userInfo.getRegisterAward();
                            MyApplication.sUserId = "" + userInfo.getId();
                            // The whole UserInfo is saved. The token is overwritten only when the
                            // reply has a non-empty one, so an empty token keeps the previously
                            // stored value.
                            PreferencesUtils.getInstance(MyApplication.instance).putData(SpConstant.SP_USER_INFO, userInfo);
                            if (!TextUtils.isEmpty(userInfo.getToken())) {
                                PreferencesUtils.getInstance(MyApplication.instance).putString(SpConstant.SP_APP_TOKEN, userInfo.getToken());
                            }
                        }
                        // Runs for any accepted reply, even one whose data is null, so the cached
                        // configuration is refreshed after each successful registration.
                        getConfigInfo();
                    }
                }
                // The listener receives the raw JSON whether or not it parsed, so callers must
                // check the code themselves if they need the outcome.
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFail(String tag) {
                // A network failure leaves isRegister true, so calling userRegister again will not
                // resend the request.
                MyLog.i(TAG, "FZ_USER_REGISTER onFail:" + tag);
                if (l != null) {
                    l.onFail(tag);
                }
            }
        });
    }

    /**
     * 用户启动
     */
    public static void userLogin(final Context context, final IResponseListener l) {
        // Builds the same signed body as userRegister, but without the once-only flag and without
        // the empty device id check; an empty id is simply concatenated into the signature.
        String channel = context.getResources().getString(R.string.APP_CHANNEL);
        int version = PackageUtils.getVersionCode(context);
        String imei = DeviceUtil.getDeviceId(context);
        String timestamp = "" + System.currentTimeMillis();
        String waitMd5 = channel + version + imei + timestamp + "YOUR_SIGN_SECRET";
        final String sign = MD5Util.encodeByMD5(waitMd5);
        Map<String, String> map = new HashMap<>();
        map.put("channel", channel);
        map.put("version", "" + version);
        map.put("imei", imei);
        map.put("timestamp", timestamp);
        map.put("noticeId", PreferencesUtils.getInstance(context).getString(SpConstant.SP_UMENG_DEVICE_TOKEN));
        map.put("sign", sign);
        HttpUtil.post(UrlConstant.FZ_USER_LOGIN, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    CommonResponse<UserInfo> commonResponse = CommonResponse.fromJson(response, UserInfo.class);
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        UserInfo userInfo = commonResponse.getData();
                        if (userInfo != null) {
                            // Same identity and token handling as registration, except that no
                            // register award is read.
                            MyApplication.sUserId = "" + userInfo.getId();
                            PreferencesUtils.getInstance(MyApplication.instance).putData(SpConstant.SP_USER_INFO, userInfo);
                            if (!TextUtils.isEmpty(userInfo.getToken())) {
                                PreferencesUtils.getInstance(MyApplication.instance).putString(SpConstant.SP_APP_TOKEN, userInfo.getToken());
                            }
                        }
                        // Config is refreshed after every accepted login reply, as in
                        // userRegister.
                        getConfigInfo();
                    }
                }
                // As with registration, callers get the raw reply text and must parse it again if
                // they need the code.
                if (l != null) {
                    l.onSuccess(response);
                }
            }

            @Override
            public void onFail(String tag) {
                if (l != null) {
                    l.onFail(tag);
                }
            }
        });
    }

    /**
     * 签到
     */
    public static void signIn(final IResponseDataListener<SignData> l) {
        // A rejected or unparsable reply reaches onSuccess with null rather than onFail, so
        // listeners must null-check the SignData. Only a transport failure reaches onFail.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_SIGN_IN, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "signIn onSuccess:" + response);
                // There is no empty-response check here, so the reply text is passed to fromJson
                // exactly as received.
                CommonResponse<SignData> commonResponse = CommonResponse.fromJson(response, SignData.class);
                SignData signData = null;
                if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                    signData = commonResponse.getData();
                }
                if (l != null) {
                    l.onSuccess(signData);
                }
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "signIn onFail:" + tag);
                if (l != null) {
                    l.onFail(tag);
                }
            }
        });
    }

    /**
     * 多倍签到
     */
    public static void signInMulti(final IResponseDataListener<String> l) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_SIGN_IN_MULTI, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                CommonResponse<String> commonResponse = CommonResponse.fromJson(response, String.class);
                //返回值先/3,再*4
                if (l != null) {
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        try {
                            // parseInt throws on null, non-numeric or out-of-int-range data. The
                            // catch below then passes the raw data string through unchanged.
                            int original = Integer.parseInt(commonResponse.getData());
                            // Integer division runs before the multiply, so remainders are
                            // dropped. For example, 10 gives 10/3 = 3 and then 12, and 9 and 11
                            // both give 12 as well.
                            String newData = "" + original / 3 * 4;
                            l.onSuccess(newData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            l.onSuccess(commonResponse.getData());
                        }
                    } else {
                        // A non-200 reply goes to onFail with the server message, or with an empty
                        // string when the reply could not be parsed at all.
                        l.onFail(commonResponse != null ? commonResponse.getMessage() : "");
                    }
                }
                // The log line is written after the listener has been called, so an exception
                // thrown in a listener prevents it.
                MyLog.i(TAG, "signInMulti onSuccess:" + response);
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "signInMulti onFail:" + tag);
                if (l != null) {
                    l.onFail(tag);
                }
            }
        });

    }

    /**
     * 开始看广告任务
     */
    public static void beginAdTask(String adSource, String adId, String adName, int adType) {
        // Has no listener. A reply only triggers a log line and a config refresh, so callers
        // cannot learn whether the server accepted the task start.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("adSource", adSource);
        map.put("adId", adId);
        map.put("adName", adName);
        map.put("adType", adType + "");
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        // taskingId is added only once some getConfigInfo call has stored configuration. Before
        // that, the request goes out without this key.
        if (MyApplication.configInfoData != null) {
            map.put("taskingId", "" + MyApplication.configInfoData.getTaskingId());
        }
        HttpUtil.post(UrlConstant.FZ_BEGIN_AD_TASK, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "beginAdTask onSuccess:" + response);
                // Any reply that reaches onSuccess, whatever its code, triggers a config refetch.
                // Later ad task calls then read the new taskingId once that fetch completes.
                getConfigInfo();
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "beginAdTask onFail:" + tag);
            }
        });
    }

    /**
     * 取消看广告任务
     */
    public static void cancelAdTask(String adSource, String adId, String adName, int adType) {
        // Same body as beginAdTask without taskingId. The reply likewise only leads to logging and
        // a config refresh.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("adSource", adSource);
        map.put("adId", adId);
        map.put("adName", adName);
        map.put("adType", adType + "");
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_CANCEL_AD_TASK, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "cancelAdTask onSuccess:" + response);
                getConfigInfo();
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "cancelAdTask onFail:" + tag);
            }
        });
    }

    /**
     * 完成看广告任务
     */
    public static void finishAdTask(String adSource, String adId, String adName, int adType) {
        // Same body shape as cancelAdTask, sent to the finish endpoint, and again followed by a
        // config refresh on any reply that reaches onSuccess.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("adSource", adSource);
        map.put("adId", adId);
        map.put("adName", adName);
        map.put("adType", adType + "");
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_FINISH_AD_TASK, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "finishAdTask onSuccess:" + response);
                getConfigInfo();
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "finishAdTask onFail:" + tag);
            }
        });
    }

    /**
     * 申请提现
     */
    public static void withdrawApply(String configId, double money, int withdrawType, final IResponseListener l) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("configId", configId);
        // The amount comes from Java double-to-string conversion: 0.3 becomes "0.3", 10 becomes
        // "10.0", and 1e7 becomes "1.0E7". The server therefore has to accept that format.
        map.put("amount", money + "");
        map.put("withdrawType", withdrawType + "");
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_WITHDRAW_APPLY, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "withdrawApply onSuccess:" + response);
                CommonResponse<String> commonResponse = CommonResponse.fromJson(response, String.class);
                if (l != null) {
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        // On success the listener receives the server message rather than the data
                        // field.
                        l.onSuccess(commonResponse.getMessage());
                    } else {
                        // A non-200 code reaches onFail with the server message, while an
                        // unparsable reply reaches it with an empty string.
                        l.onFail(commonResponse != null ? commonResponse.getMessage() : "");
                    }
                }
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "withdrawApply onFail:" + tag);
                if (l != null) {
                    l.onFail(tag);
                }
            }
        });
    }

    /**
     * 绑定支付宝
     */
    public static void bindAlipay(String alipayAcount, String alipayName, final IResponseListener l) {
        // The listener is handed straight to HttpUtil.post, so callers get the raw reply and must
        // parse the code themselves. The key is spelled alipayAcount, and changing that spelling
        // changes the request.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("alipayAcount", alipayAcount);
        map.put("alipayName", alipayName);
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_BIND_ALIPAY, map, l);
    }

    /**
     * 绑定微信
     */
    public static void bindWeChat(String unionId, String openId, String nickName, String headImgurl, String phoneNum) {
        // Has no listener. The only visible effect of a reply is the user info refresh below.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("unionId", unionId);
        map.put("openId", openId);
        map.put("nickName", nickName);
        map.put("headImgurl", headImgurl);
        map.put("phoneNum", phoneNum);
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_BIND_WECHAT, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "bindWeChat onSuccess:" + response);
                // Passing null means the fresh user info reaches screens only through the
                // UserInfoUpdateEvent that getUserInfo posts. This happens for any reply that
                // reaches onSuccess, whatever its code.
                getUserInfo(null);
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "bindWeChat onFail:" + tag);
            }
        });
    }

    /**
     * 提现记录
     */
    public static void withdrawApplyList() {
        // Only logs the reply. getwithdrawApplyList is the variant that parses withdrawal records
        // and hands them to a listener.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_WITHDRAW_APPLY_LIST, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "withdrawApplyList onSuccess:" + response);
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "withdrawApplyList onFail:" + tag);
            }
        });
    }


    /**
     * 兑换奖励
     */
    public static void exchange(IResponseListener l) {
        // Raw pass-through: the listener sees the unparsed reply text and its code.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_EXCHANGE, map, l);
    }

    /**
     * 反馈意见
     */
    public static void feedback(String contentStr, String mobileStr, IResponseListener l) {
        // contentStr is sent as content and mobileStr as contact, and the listener gets the raw
        // reply.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("content", contentStr);
        map.put("contact", mobileStr);
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_FEEDBACK, map, l);
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(final IResponseListener l) {
        // A GET request whose URL comes entirely from UrlConstant.getUserInfoUrl, so no form map
        // is built here.
        HttpUtil.getAsyn(UrlConstant.getUserInfoUrl(), new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG + "2", "getUserInfoUrl onSuccess:" + response);
                if (!TextUtils.isEmpty(response)) {
                    CommonResponse<UserInfo> commonResponse = CommonResponse.fromJson(response, UserInfo.class);
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        UserInfo userInfo = commonResponse.getData();
                        // With code "200" the data is stored even if it is null, which then clears
                        // both the saved user info and MyApplication.sUserInfo.
                        PreferencesUtils.getInstance(MyApplication.instance).putData(SpConstant.SP_USER_INFO, userInfo);
                        MyApplication.sUserInfo = userInfo;
                    }
                    // Posted for any non-empty reply, including rejected ones, so subscribers
                    // should read the stored user info rather than assume it changed.
                    EventBus.getDefault().post(new UserInfoUpdateEvent());
                }
                if (l != null) {
                    // The listener gets an empty string, not the reply. Callers read the result
                    // from MyApplication.sUserInfo or preferences instead.
                    l.onSuccess("");
                }
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "getUserInfoUrl onFail:" + tag);
                if (l != null) {
                    l.onFail(tag);
                }
            }
        });
    }

    /**
     * 获取账户信息
     */
    public static void getAccountStatistics(final IResponseDataListener l) {
        // Requires a non-null listener, since both callbacks call it directly. Blank or non-200
        // replies reach onSuccess with null.
        HttpUtil.getAsyn(UrlConstant.getAccountCountUrl(), new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                AccountStatistics accountStatistics = null;
                if (!TextUtils.isEmpty(response)) {
                    CommonResponse<AccountStatistics> commonResponse = CommonResponse.fromJson(response, AccountStatistics.class);
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        accountStatistics = commonResponse.getData();
                    }
                }
                l.onSuccess(accountStatistics);
            }

            @Override
            public void onFail(String tag) {
                l.onFail(tag);
            }
        });
    }

    /**
     * 获取提现配置
     */
    public static void getwithdrawConfig(final IResponseDataListener l) {
        // Blank or non-200 replies reach onSuccess with null; a transport failure reaches onFail
        // with HttpUtil's tag.
        HttpUtil.getAsyn(UrlConstant.getWithdrawUrl(), new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "getwithdrawConfig onSuccess :" + response);
                WithdrawalList withdrawalList = null;
                if (!TextUtils.isEmpty(response)) {
                    CommonResponse<WithdrawalList> commonResponse = CommonResponse.fromJson(response, WithdrawalList.class);
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        withdrawalList = commonResponse.getData();
                    }
                }
                if (l != null) {
                    l.onSuccess(withdrawalList);
                }
            }

            @Override
            public void onFail(String tag) {
                if (l != null) {
                    l.onFail(tag);
                }
            }
        });
    }

    /**
     * 提现记录
     */
    public static void getwithdrawApplyList(final IResponseDataListener l) {
        // Uses CommonListResponse because the data field is an array. A blank or rejected reply
        // reaches the listener as null rather than as an empty list.
        HttpUtil.getAsyn(UrlConstant.getWithdrawApplyListUrl(), new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "getwithdrawApplyList:" + response);
                List<WithdrawalHistoryBean> list = null;
                if (!TextUtils.isEmpty(response)) {
                    CommonListResponse<WithdrawalHistoryBean> commonResponse = CommonListResponse.fromJson(response, WithdrawalHistoryBean.class);
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        list = commonResponse.getData();
                    }
                }
                if (l != null) {
                    l.onSuccess(list);
                }
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "getwithdrawApplyList onFail:" + tag);
                if (l != null) {
                    l.onFail(tag);
                }
            }
        });
    }

    /**
     * 上传数据
     */
    public static void userDevice(Context context, final String userId) {
        // Collects brand, device id, network addresses, the connected network's name and BSSID,
        // root status, android id and the installed-app list into one POST, and only logs the
        // reply.
        String deviceName = DeviceUtil.getBrand();
        String imei = DeviceUtil.getDeviceId(context);
        String ip = DeviceUtil.getIp(context);
        String mac = DeviceUtil.getMacAddress(context);
        String wifiName = DeviceUtil.getSsid(context);
        String wifiMac = DeviceUtil.getBssid(context);
        // Root status is sent as the text "true" or "false".
        String isROOT = DeviceUtil.isRoot() + "";
        String channel = context.getResources().getString(R.string.APP_CHANNEL);
        int version = PackageUtils.getVersionCode(context);
        String androidid = DeviceUtil.getAndroidId(context);
        ArrayList<AppInfo> list = AppUtil.getInstalledAppsPackage(context);
        Gson gson = new Gson();
        // The whole installed-app list is serialized into one JSON array string and sent as a
        // single form field.
        String installedlist = gson.toJson(list);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        // The key is spelled cliendIp, and a corrected spelling would send a different field name.
        map.put("cliendIp", ip);
        map.put("mac", mac);
        map.put("wifi", wifiName);
        map.put("wifiMac", wifiMac);
        map.put("isRoot", isROOT);
        map.put("installedList", installedlist);
        map.put("deviceName", deviceName);
        map.put("imei", imei);
        map.put("channel", channel);
        map.put("version", version + "");
        map.put("androidId", androidid);
        HttpUtil.post(UrlConstant.FZ_USER_DEVICE, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "userDevice onSuccess:" + response);
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "userDevice onFail:" + tag);
            }
        });
    }

    /**
     * 监控上报
     */
    public static void monitor(int event, String remark) {
        // Reports a numbered event twice: once to the server through FZ_MONITOR, and once through
        // the reporting call at the end using an eight-character event id.
        MyLog.i(TAG + "2", "monitor event:" + event + "   remark:" + remark);
        Map<String, String> map = new HashMap<>();
        // This uses MyApplication.sUserId rather than getRequestUserId, so it reflects the latest
        // register or login reply.
        map.put("userId", MyApplication.sUserId);
        map.put("event", event + "");
        map.put("remark", remark);
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_MONITOR, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "monitor onSuccess:" + response);
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "monitor onFail:" + tag);
            }
        });
        // 事件 id 左补 0 到 8 位
        String eventId = event + "";
        // For example, 15 becomes "00000015", and ids of eight or more digits are left unchanged.
        // A negative event such as -5 becomes "000000-5", because the sign counts toward the
        // length.
        while (eventId.length() < 8) {
            eventId = "0" + eventId;
        }
        Log.e("dbg", "monitor:" + event + "    remark:" + remark);
        MyLog.i(TAG + "2", "monitor eventId:" + eventId);
        // Receives the padded id, the unpadded event number as text, and the remark.
        UmengManager.uploadCommonUmengADSEvent(eventId, "" + event, remark);
    }

    /**
     * 监控上报
     */
    public static void monitor(int event, String type, String adid, String adname) {
        // Same endpoint as the two-argument monitor, but the body carries the ad type, adid and
        // adname instead of a remark.
        MyLog.i(TAG + "2", "monitor event:" + event + "   type:" + type + "  adid:" + adid + "   adname:" + adname);
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.sUserId);
        map.put("event", event + "");
        map.put("type", type);
        map.put("adid", adid);
        map.put("adname", adname);
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_MONITOR, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "monitor onSuccess:" + response);
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "monitor onFail:" + tag);
            }
        });
        String eventId = event + "";
        while (eventId.length() < 8) {
            eventId = "0" + eventId;
        }

    }

    /**
     * 配置相关
     */
    public static void getConfigInfo() {
        // Fetched after register, login and each ad task reply. Its result feeds
        // MyApplication.configInfoData, which beginAdTask reads for taskingId.
        HttpUtil.getAsyn(UrlConstant.getConfigInfoUrl(), new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "getConfigInfo onSuccess:" + response);
                if (!TextUtils.isEmpty(response)) {
                    CommonResponse<ConfigInfoData> commonResponse = CommonResponse.fromJson(response, ConfigInfoData.class);
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        ConfigInfoData configInfoData = commonResponse.getData();
                        // Null data is ignored, so the previous configuration stays in place. When
                        // data is present it is written to preferences and to memory together, so
                        // both copies match.
                        if (configInfoData != null) {
                            PreferencesUtils.getInstance(MyApplication.instance).putData(SpConstant.SP_CONFIG_INFO, configInfoData);
                            MyApplication.configInfoData = configInfoData;
                        }
                    }
                }
            }

            // A failed fetch changes nothing, so callers keep working with the last configuration
            // that loaded.
            @Override
            public void onFail(String tag) {
            }
        });
    }

    /**
     * 定时奖励
     */
    public static void getTimeAward(final IResponseDataListener<TimeAwardData> l) {
        // Unlike most getters here, a blank or rejected reply goes to onFail rather than to
        // onSuccess with null.
        HttpUtil.getAsyn(UrlConstant.getTimeAwardUrl(), new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "getTimeAward:" + response);
                if (!TextUtils.isEmpty(response)) {
                    CommonResponse<TimeAwardData> commonResponse = CommonResponse.fromJson(response, TimeAwardData.class);
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        TimeAwardData timeAwardData = commonResponse.getData();
                        if (l != null) {
                            l.onSuccess(timeAwardData);
                        }
                        // This return keeps onFail("") below from running after a successful
                        // delivery.
                        return;
                    }
                }
                if (l != null) {
                    // The empty string separates a blank or rejected reply from a transport
                    // failure, which passes HttpUtil's own tag.
                    l.onFail("");
                }
            }

            @Override
            public void onFail(String tag) {
                if (l != null) {
                    l.onFail(tag);
                }
            }
        });
    }

    /**
     * 领取定时奖励
     */
    public static final void receiveTimeAward(String id, final IResponseListener l) {
        // id is forwarded as given, and the listener receives the raw reply.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("id", id);
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_RECEIVE_TIME_AWARD, map, l);
    }


    public static void getTestHello() {
        // Sends the request and ignores both outcomes.
        HttpUtil.getAsyn(UrlConstant.FZ_TEST_HELLO, new IResponseListener() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFail(String tag) {

            }
        });
    }

    /**
     * 获取收费任务
     */
    public static void getHighTask(Context context, final IResponseDataListener<List<ScreenShotResultBean>> listener) {
        HttpUtil.getAsyn(UrlConstant.getHighTaskUrl(context), new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "getHighTask onSuccess:" + response);
                // Starting from an empty list means a blank or rejected reply reaches the listener
                // as an empty list, not null. On code "200" the parsed data replaces it as
                // returned.
                List<ScreenShotResultBean> screenShotResultBeanList = new ArrayList<>();
                if (!TextUtils.isEmpty(response)) {
                    CommonListResponse<ScreenShotResultBean> commonResponse = CommonListResponse.fromJson(response, ScreenShotResultBean.class);
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        screenShotResultBeanList = commonResponse.getData();
                    }
                }
                if (listener != null) {
                    listener.onSuccess(screenShotResultBeanList);
                }
            }

            @Override
            public void onFail(String tag) {
                if (listener != null) {
                    listener.onFail(tag);
                }
            }
        });
    }

    /**
     * 获取任务列表
     */
    public static void getTaskList(Context context, final IResponseDataListener<TaskListData> listener) {
        // The URL comes from UrlConstant alone. The context parameter is not read here.
        HttpUtil.getAsyn(UrlConstant.geTaskListUrl(), new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "getTaskList onSuccess:" + response);
                TaskListData taskListData = null;
                if (!TextUtils.isEmpty(response)) {
                    CommonResponse<TaskListData> commonResponse = CommonResponse.fromJson(response, TaskListData.class);
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        taskListData = commonResponse.getData();
                    }
                }
                if (listener != null) {
                    listener.onSuccess(taskListData);
                }
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "getTaskList:" + tag);
                if (listener != null) {
                    listener.onFail(tag);
                }
            }
        });
    }

    /**
     * 开始任务
     */
    public static final void startTask(int taskId, final IResponseListener l) {
        // startTask, finishTask and receiveTask build the same body and differ only in endpoint.
        // None of them checks on the client which step came before, and all three return the raw
        // reply.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        // taskId is sent as its decimal text, so 7 becomes "7".
        map.put("taskId", String.valueOf(taskId));
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_START_TASK, map, l);
    }

    /**
     * 完成任务
     */
    public static final void finishTask(int taskId, final IResponseListener l) {
        // Same body as startTask, sent to the finish endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("taskId", String.valueOf(taskId));
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_FINISH_TASK, map, l);
    }

    /**
     * 领取奖励
     */
    public static final void receiveTask(int taskId, final IResponseListener l) {
        // Same body again, sent to the receive endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("taskId", String.valueOf(taskId));
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_RECEIVE_TASK, map, l);
    }

    /**
     * 配置相关
     */
    public static void getConfig(final IResponseDataListener<ConfigData> l) {
        HttpUtil.getAsyn(UrlConstant.getConfigUrl(), new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                Log.i(TAG, "getConfig2 onSuccess:" + response);
                ConfigData configData = null;
                if (!TextUtils.isEmpty(response)) {
                    CommonResponse<ConfigData> commonResponse = CommonResponse.fromJson(response, ConfigData.class);
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        configData = commonResponse.getData();
                        // Assigned before the null check, so a "200" reply with no data clears the
                        // cached ConfigData while Constants.isTaoPi keeps its earlier value.
                        MyApplication.configData = configData;
                        if (configData != null) {
                            // The flag is set from isMarketAuditIsOpen and persisted, so it
                            // survives a restart until the next successful fetch.
                            Constants.isTaoPi = configData.isMarketAuditIsOpen();
                            PreferencesUtils.getInstance(MyApplication.instance).putBoolean(SpConstant.SP_IS_TAOPI, Constants.isTaoPi);
                        }
                    }
                }
                if (l != null) {
                    l.onSuccess(configData);
                }
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "getConfig2 onFail:" + tag);
                if (l != null) {
                    l.onFail(tag);
                }
            }
        });
    }

    /**
     * 获取转盘奖励
     */
    public static final void getTurntableAward(final IResponseListener l) {
        // No award id or rate is sent here; the listener gets the raw reply.
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_TURNTABLEAWARD, map, l);
    }

    /**
     * 获取转盘奖励多倍
     */
    public static final void getTurntableAwardMulti(String awardId, int rate, final IResponseListener l) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        map.put("awardId", awardId);
        // rate is sent as decimal text together with the awardId, and the listener gets the raw
        // reply.
        map.put("rate", rate + "");
        HttpUtil.post(UrlConstant.FZ_TURNTABLEAWARDMUTI, map, l);
    }

    /**
     * 领取额外抽奖次数
     */
    public static final void getTurntableExtraAward(int times, final IResponseListener l) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        // times is sent under the key extraNum.
        map.put("extraNum", times + "");
        HttpUtil.post(UrlConstant.FZ_TURNTABLEEXTRAAWARD, map, l);
    }

    /**
     * Shares its endpoint with adMonitor. source is concatenated with an empty string, so a null
     * source is sent as the text "null".
     */
    public static final void turntableMonitor(int type, String source, final IResponseListener l) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        map.put("type", "" + type);
        map.put("source", "" + source);
        MyLog.i("TurnTable", "turntableMonitor type:" + type + "   source:" + source);
        HttpUtil.post(UrlConstant.FZ_TURNTABLEMONITOR, map, l);
    }

    /**
     * 广告监控
     */
    public static final void adMonitor(String source, String location, String bz) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.instance.getRequestUserId());
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        // The type is fixed at "-1" here, while turntableMonitor takes its type from the caller.
        // location and bz are sent unchanged.
        map.put("type", "-1");
        map.put("source", source);
        map.put("location", location);
        map.put("bz", bz);
        MyLog.i("adMonitor", "source:" + source + "   location:" + location + "   bz:" + bz);
        // No listener is passed, so the outcome of this report is not visible to callers.
        HttpUtil.post(UrlConstant.FZ_TURNTABLEMONITOR, map, null);
    }

    /**
     * A blank or rejected reply reaches onSuccess with null; only a transport failure reaches
     * onFail.
     */
    public static void getSignInfo(IResponseDataListener<SignInfoBean> listener) {
        HttpUtil.getAsyn(UrlConstant.getSignInfo(), new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "getSignInfo onSuccess:" + response);
                SignInfoBean signInfoBean = null;
                if (!TextUtils.isEmpty(response)) {
                    CommonResponse<SignInfoBean> commonResponse = CommonResponse.fromJson(response, SignInfoBean.class);
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        signInfoBean = commonResponse.getData();
                    }
                }
                if (listener != null) {
                    listener.onSuccess(signInfoBean);
                }
            }

            @Override
            public void onFail(String tag) {
                if (listener != null) {
                    listener.onFail(tag);
                }
            }
        });
    }

    /**
     * 获取气泡奖励信息
     */
    public static void getBubbles(final IResponseDataListener<List<BubblesBean>> listener) {
        // Parsed as a list. A blank or rejected reply reaches onSuccess as null, unlike
        // getHighTask, which sends an empty list.
        HttpUtil.getAsyn(UrlConstant.getBubbles(), new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "getBubbles onSuccess:" + response);
                List<BubblesBean> list = null;
                if (!TextUtils.isEmpty(response)) {
                    CommonListResponse<BubblesBean> commonResponse = CommonListResponse.fromJson(response, BubblesBean.class);
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        list = commonResponse.getData();
                    }
                }
                if (listener != null) {
                    listener.onSuccess(list);
                }
            }

            @Override
            public void onFail(String tag) {
                if (listener != null) {
                    listener.onFail(tag);
                }
            }
        });
    }

    /**
     * 气泡领取奖励
     */
    public static void bubblesaward(String bubblesId, int bubbleGold,final IResponseListener l) {
        Map<String, String> map = new HashMap<>();
        // This uses MyApplication.sUserId rather than getRequestUserId.
        map.put("userId", MyApplication.sUserId);
        map.put("bubblesId", bubblesId);
        // bubbleGold is sent as decimal text under the key gold.
        map.put("gold", "" + bubbleGold);
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_BUBBLESAWARD, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "bubblesaward onSuccess:" + response);
                if(l != null) {
                    if(!TextUtils.isEmpty(response)) {
                        CommonResponse<String> commonResponse = CommonResponse.fromJson(response, String.class);
                        if(commonResponse != null && "200".equals(commonResponse.getCode())) {
                            // Concatenating with an empty string turns null data into the text
                            // "null", so listeners may receive that text instead of an amount.
                            String gold = "" + commonResponse.getData();
                            l.onSuccess(gold);
                            return;
                        }
                    }
                    // Blank and rejected replies both end here with an empty message, so the
                    // server's message is not passed on, unlike collectaward.
                    l.onFail("");
                }
            }

            @Override
            public void onFail(String tag) {
                MyLog.i(TAG, "bubblesaward onFail:" + tag);
                if (l != null) {
                    l.onFail(tag);
                }
            }
        });
    }

    /**
     * 集卡领奖
     */
    public static void collectaward(final IResponseListener l) {
        Map<String, String> map = new HashMap<>();
        // This uses MyApplication.sUserId rather than getRequestUserId.
        map.put("userId", MyApplication.sUserId);
        map.put("channel", MyApplication.instance.getResources().getString(R.string.APP_CHANNEL));
        map.put("version", "" + PackageUtils.getVersionCode(MyApplication.instance));
        HttpUtil.post(UrlConstant.FZ_COLLECTAWARD, map, new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                MyLog.i(TAG, "collectaward onSuccess:" + response);
                if (l != null) {
                    if (!TextUtils.isEmpty(response)) {
                        // Only "200" counts as success, and the data field is delivered as text.
                        CommonResponse<String> commonResponse = CommonResponse.fromJson(response, String.class);
                        if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                            String gold = "" + commonResponse.getData();
                            l.onSuccess(gold);
                            return;
                        } else if (commonResponse != null) {
                            l.onFail(commonResponse.getMessage());
                            return;
                        }
                    }
                    l.onFail("");
                }
            }

            @Override
            public void onFail(String tag) {
                // A transport failure passes HttpUtil's tag to the listener unchanged.
                MyLog.i(TAG, "collectaward onFail:" + tag);
                if (l != null) {
                    l.onFail(tag);
                }
            }
        });
    }


}
