/*
 * Builds the request URLs the app sends to its own reward server and to an external trial-ad wall.
 * init(Context) reads the server base address and the config address from string resources, then
 * rebuilds every endpoint prefix by appending an endpoint name to that base; until it runs, the
 * public static fields hold their declared defaults. The getters append query strings to those
 * prefixes. Server calls share the userId, version and channel produced by
 * getUserIdChannelAndVersion, while ad-wall calls send device identifiers, OS level, app id and an
 * MD5 keycode computed from those values plus the app secret. Every getter logs the finished URL
 * before returning it.
 */
package com.melnovio.wifi.constant;

import android.content.Context;
import android.os.Build;

import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.R;
import com.melnovio.wifi.utils.DeviceUtil;
import com.melnovio.wifi.utils.MD5Util;
import com.melnovio.wifi.utils.MyLog;
import com.melnovio.wifi.utils.PackageUtils;
import com.melnovio.wifi.utils.PreferencesUtils;

/**
 * The endpoint fields are mutable public statics rather than constants because init overwrites
 * them at runtime, so any reader sees whatever was assigned last.
 */
public class UrlConstant {
    public static final String TAG = "UrlConstant";
    public static final String MD5_KEY = "YOUR_MD5_KEY";

    /**
     * Unlike the FZ_ endpoint fields, these page addresses are final and init never touches them,
     * so the resource configuration does not move them.
     */
    public static final String FZ_FQA_URL = "http://web.example/help/qa.html";
    // 用户服务协议
    public static final String USER_AGGREMENT_URL = "http://web2.example/wifi/user.html";
    // 隐私政策
    public static final String PRIVACY_URL = "http://web2.example/wifi/private.html";

    /**
     * Must run before any getter that reads an FZ_ field, since getters called earlier build on
     * the literal defaults declared below; calling it again reassigns every field from the current
     * resources.
     */
    public static void init(Context context) {
        PreferencesUtils.getInstance(context).getBoolean(SpConstant.SP_TEST_SERVICE_CUSTOMER, false);

        // The resource value is used as a raw prefix and no separator is added, so it must end
        // with the path separator itself, e.g. a base ending in /api/ yields /api/checkVersion?
        // below.
        FZ_INTERFECE_DOMAIN = context.getResources().getString(R.string.FZ_HOME_URL);

        // FZ_CONFIG comes from its own resource and is not derived from FZ_INTERFECE_DOMAIN, so it
        // can point at a different host or path than every other endpoint.
        FZ_CONFIG = context.getResources().getString(R.string.FZ_CONFIG_URL);


        MyLog.e("devlog", "FZ_INTERFECE_DOMAIN:" + FZ_INTERFECE_DOMAIN);
        MyLog.e("devlog", "FZ_CONFIG:" + FZ_CONFIG);

        // Each endpoint keeps a trailing ? so the getters can append their first query parameter
        // directly without adding one.
        FZ_CHECK_UPDATE = FZ_INTERFECE_DOMAIN + "checkVersion?";
        FZ_USER_REGISTER = FZ_INTERFECE_DOMAIN + "register?";
        FZ_USER_LOGIN = FZ_INTERFECE_DOMAIN + "login?";
        FZ_USER_INFO = FZ_INTERFECE_DOMAIN + "userinfo?";
        FZ_CONFIG_INFO = FZ_INTERFECE_DOMAIN + "configInfo?";
        FZ_ACCOUNT_COUNT = FZ_INTERFECE_DOMAIN + "userAwardCount?";
        FZ_SIGN_IN = FZ_INTERFECE_DOMAIN + "signin?";
        FZ_SIGN_IN_MULTI = FZ_INTERFECE_DOMAIN + "signinMulti?";
        FZ_SIGN_INFO = FZ_INTERFECE_DOMAIN + "signinfo?";
        FZ_BEGIN_AD_TASK = FZ_INTERFECE_DOMAIN + "beginAdTask?";
        FZ_CANCEL_AD_TASK = FZ_INTERFECE_DOMAIN + "cancelAdTask?";
        FZ_WITHDRAW = FZ_INTERFECE_DOMAIN + "withdraw?";
        FZ_WITHDRAW_APPLY = FZ_INTERFECE_DOMAIN + "withdrawApply?";
        FZ_BIND_ALIPAY = FZ_INTERFECE_DOMAIN + "bindAlipay?";
        FZ_BIND_WECHAT = FZ_INTERFECE_DOMAIN + "bindWeixin?";
        FZ_WITHDRAW_APPLY_LIST = FZ_INTERFECE_DOMAIN + "withdrawApplyList?";
        FZ_EXCHANGE = FZ_INTERFECE_DOMAIN + "exchange?";
        FZ_FEEDBACK = FZ_INTERFECE_DOMAIN + "feedback?";
        FZ_TIME_AWARD = FZ_INTERFECE_DOMAIN + "timeAward?";
        FZ_RECEIVE_TIME_AWARD = FZ_INTERFECE_DOMAIN + "receiveTimeAward?";
        FZ_FINISH_AD_TASK = FZ_INTERFECE_DOMAIN + "finishAdTask?";
        FZ_TEST_HELLO = FZ_INTERFECE_DOMAIN + "hello?";
        FZ_HIGHTASK = FZ_INTERFECE_DOMAIN + "hightask?";
        FZ_USER_DEVICE = FZ_INTERFECE_DOMAIN + "userDevice?";
        FZ_MONITOR = FZ_INTERFECE_DOMAIN + "monitor?";
        FZ_TASKLIST = FZ_INTERFECE_DOMAIN + "taskList?";
        FZ_START_TASK = FZ_INTERFECE_DOMAIN + "startTask?";
        FZ_FINISH_TASK = FZ_INTERFECE_DOMAIN + "finishTask?";
        FZ_RECEIVE_TASK = FZ_INTERFECE_DOMAIN + "receiveTask?";
        FZ_TURNTABLE = FZ_INTERFECE_DOMAIN + "turntable?";
        FZ_TURNTABLEAWARD = FZ_INTERFECE_DOMAIN + "turntableAward?";
        FZ_TURNTABLEAWARDMUTI = FZ_INTERFECE_DOMAIN + "turntableAwardMuti?";
        FZ_TURNTABLEEXTRAAWARD = FZ_INTERFECE_DOMAIN + "extraAward?";
        FZ_TURNTABLEMONITOR = FZ_INTERFECE_DOMAIN + "turntableMonitor?";
        FZ_BUBBLES = FZ_INTERFECE_DOMAIN + "bubbles?";
        // These two prefixes are built without a trailing ?, matching their declared defaults, so
        // any query added to them must supply its own ?.
        FZ_BUBBLESAWARD = FZ_INTERFECE_DOMAIN + "bubblesaward";
        FZ_COLLECTAWARD = FZ_INTERFECE_DOMAIN + "collectaward";
    }


    /**
     * 接口域名，init() 中由资源配置覆盖
     */
    public static String FZ_INTERFECE_DOMAIN = "http://203.0.113.1:8083/api/checkVersion?";

    /**
     * 检查更新接口
     */
    public static String FZ_CHECK_UPDATE = "http://203.0.113.1:8083/api/checkVersion?";

    /**
     * 用户注册接口
     */
    public static String FZ_USER_REGISTER = "http://203.0.113.1:8083/api/register?";

    /**
     * 用户信息接口
     */
    public static String FZ_USER_INFO = "http://203.0.113.1:8083/api/userinfo?";

    /**
     * 用户登录接口
     */
    public static String FZ_USER_LOGIN = "http://203.0.113.1:8083/api/login?";

    /**
     * 配置信息
     */
    public static String FZ_CONFIG_INFO = "http://203.0.113.1:8083/api/configInfo?";

    /**
     * 开放配置接口
     */
    public static String FZ_CONFIG = "http://203.0.113.1:8083/open/config?";

    /**
     * 账户资产统计 获取我的账户信息
     */
    public static String FZ_ACCOUNT_COUNT = "http://203.0.113.1:8083/api/userAwardCount?";

    /**
     * 签到
     */
    public static String FZ_SIGN_IN = "http://203.0.113.1:8083/api/signin?";

    /**
     * 签到加倍
     */
    public static String FZ_SIGN_IN_MULTI = "http://203.0.113.1:8083/api/signinMulti?";

    /**
     * 获取签到信息
     */
    public static String FZ_SIGN_INFO = "http://203.0.113.1:8083/api/signinfo?";

    /**
     * 开始广告任务
     */
    public static String FZ_BEGIN_AD_TASK = "http://203.0.113.1:8083/api/beginAdTask?";

    /**
     * 取消广告任务
     */
    public static String FZ_CANCEL_AD_TASK = "http://203.0.113.1:8083/api/cancelAdTask?";


    /**
     * 完成广告任务
     */
    public static String FZ_FINISH_AD_TASK = "http://203.0.113.1:8083/api/finishAdTask?";
    /**
     * 提现申请列表
     */
    public static String FZ_WITHDRAW_APPLY_LIST = "http://203.0.113.1:8083/api/withdrawApplyList?";

    /**
     * 提现
     */
    public static String FZ_WITHDRAW = "http://203.0.113.1:8083/api/withdraw?";

    /**
     * 提现申请提交接口
     */
    public static String FZ_WITHDRAW_APPLY = "http://203.0.113.1:8083/api/withdrawApply?";

    /**
     * 测试接口
     */
    public static String FZ_TEST_HELLO = "http://203.0.113.1:8083/api/hello?";

    /**
     * 绑定支付宝
     */
    public static String FZ_BIND_ALIPAY = "http://203.0.113.1:8083/api/bindAlipay?";

    /**
     * 绑定微信
     */
    public static String FZ_BIND_WECHAT = "http://203.0.113.1:8083/api/bindWeixin?";


    /**
     * 兑换码
     */
    public static String FZ_EXCHANGE = "http://203.0.113.1:8083/api/exchange?";

    /**
     * 计时领取倒计时信息
     */
    public static String FZ_TIME_AWARD = "http://203.0.113.1:8083/api/timeAward?";


    /**
     * 领取计时奖励
     */
    public static String FZ_RECEIVE_TIME_AWARD = "http://203.0.113.1:8083/api/receiveTimeAward?";

    /**
     * 获取高价任务
     */
    public static String FZ_HIGHTASK = "http://203.0.113.1:8083/api/hightask?";

    /**
     * 获取大转盘信息
     */
    public static String FZ_TURNTABLE = "http://203.0.113.1:8083/api/turntable?";

    /**
     * 领取大转盘奖励
     */
    public static String FZ_TURNTABLEAWARD = "http://203.0.113.1:8083/api/turntableAward?";
    /**
     * 领取大转盘加倍奖励
     */
    public static String FZ_TURNTABLEAWARDMUTI = "http://203.0.113.1:8083/api/turntableAwardMuti?";
    /**
     * 领取大转盘额外奖励
     */
    public static String FZ_TURNTABLEEXTRAAWARD = "http://203.0.113.1:8083/api/extraAward?";

    /**
     * Reassigned in init from the domain plus turntableMonitor?; none of the getters in this class
     * appends a query to it, so callers add their own parameters.
     */
    public static String FZ_TURNTABLEMONITOR = "http://203.0.113.1:8083/api/turntableMonitor?";


    /**
     * 获取泡泡列表
     */
    public static String FZ_BUBBLES = "http://203.0.113.1:8083/api/bubbles?";

    /**
     * 领取泡泡金额
     */
    public static String FZ_BUBBLESAWARD = "http://203.0.113.1:8083/api/bubblesaward";

    /**
     * 收集所有泡泡金额
     */
    public static String FZ_COLLECTAWARD = "http://203.0.113.1:8083/api/collectaward";

    /**
     * Reassigned in init like the others; no getter here builds a query on it.
     */
    public static String FZ_USER_DEVICE = "http://203.0.113.1:8083/api/userDevice?";


    public static String FZ_MONITOR = "http://203.0.113.1:8083/api/monitor?";

    /**
     * 获取任务列表
     */
    public static String FZ_TASKLIST = "http://203.0.113.1:8083/api/taskList?";


    /**
     * 任务开始下载
     */
    public static String FZ_START_TASK = "http://203.0.113.1:8083/api/startTask?";

    /**
     * 任务下载完成
     */
    public static String FZ_FINISH_TASK = "http://203.0.113.1:8083/api/finishTask?";

    /**
     * 领取任务奖励
     */
    public static String FZ_RECEIVE_TASK = "http://203.0.113.1:8083/api/receiveTask?";

    /*** feedback接口，用户提交反馈*/
    public static String FZ_FEEDBACK = "http://203.0.113.1:8083/api/feedback?";

    /*** 稀玩	开发者ID*/
    public static final String XW_APP_ID = "YOUR_XW_APP_ID";
    /**
     * 稀玩游戏试玩开发者应用信息
     */
    public static final String XW_APP_SECRET = "YOUR_XW_APP_SECRET";

    /**
     * 返回广告列表
     */
    public static final String XW_GET_CPL_LIST_URL = "https://h5.17xianwan.com/try/API/try_api_list?";

    /**
     * 根据广告ID，返回具体的广告详细信息
     */
    public static final String XW_GET_CPL_DETAIL_URL = "https://h5.17xianwan.com/try/API/try_api_adInfo?";

    /**
     * 返回下载地址
     */
    public static final String XW_GET_CPL_DOWNLOAD_URL = "https://h5.17xianwan.com/try/API/try_api_adClick?";

    /**
     * 获取试玩列表中点击按钮前往或者上传广告页面操作后的广告列表数据
     */
    public static final String XW_GET_CPL_MYAD_LIST_URL = "https://h5.17xianwan.com/adwall/api/myActionAdList?";

    /**
     * Builds the ad-wall list URL for adType. The keycode is the MD5 of app id, device id, OAID,
     * SDK level, the platform type "2", user id and secret, concatenated in that order, which
     * differs from the order the parameters appear in the query. adType is sent but not signed.
     * Changing any value or the concatenation order changes the keycode.
     */
    public static final String getXwCplListUrl(Context context, String adType) {
        String deviceId = DeviceUtil.getDeviceId(context);
        String androidOaid = DeviceUtil.getOaid(context);
        // SDK_INT becomes text, e.g. 29 becomes "29", and the same text is used both in the digest
        // and in the androidosv parameter.
        String androidosv = Build.VERSION.SDK_INT + "";
        // Uses the static sUserId, not getRequestUserId as the server getters do; a null value is
        // concatenated as the text null in both the digest and appsign.
        String userId = MyApplication.sUserId;
        // XW_APP_SECRET enters only the digest; it never appears in the query.
        String keycode = MD5Util.encodeByMD5(XW_APP_ID + deviceId + androidOaid + androidosv + "2" + userId + XW_APP_SECRET);
        String url = XW_GET_CPL_LIST_URL
                + "ptype=" + "2"
                + "&androidosv=" + androidosv
                + "&msaoaid=" + androidOaid
                + "&appid=" + XW_APP_ID
                + "&deviceid=" + deviceId
                + "&appsign=" + userId
                + "&keycode=" + keycode
                + "&xwversion=" + "2"
                + "&adtype=" + adType;
        MyLog.i(TAG, "getXwCplListUrl:" + url);
        return url;
    }

    /**
     * Here the digest starts with the platform type "2" and puts app id after the SDK level,
     * followed by user id, adid and secret; unlike the list URL, adid is both signed and sent.
     */
    public static final String getXwCplDetailUrl(Context context, String adid) {
        String deviceId = DeviceUtil.getDeviceId(context);
        String androidOaid = DeviceUtil.getOaid(context);
        String androidosv = Build.VERSION.SDK_INT + "";
        String userId = MyApplication.sUserId;
        String keycode = MD5Util.encodeByMD5("2" + deviceId + androidOaid + androidosv + XW_APP_ID + userId + adid + XW_APP_SECRET);
        String url = XW_GET_CPL_DETAIL_URL
                + "ptype=" + "2"
                + "&androidosv=" + androidosv
                + "&msaoaid=" + androidOaid
                + "&appid=" + XW_APP_ID
                + "&deviceid=" + deviceId
                + "&appsign=" + userId
                + "&adid=" + adid
                + "&keycode=" + keycode
                + "&xwversion=" + "2";
        MyLog.i(TAG, "getXwCplDetailUrl:" + url);
        return url;
    }

    /**
     * Signs the same fields in the same order as getXwCplDetailUrl, so for one adid on one device
     * and user the two keycodes are equal. The query differs by adding ctype 1 and action
     * UserClick and by omitting xwversion; neither ctype nor action is part of the digest.
     */
    public static final String getXwCplDownloadUrl(Context context, String adid) {
        int ctype = 1;
        String action = "UserClick";

        String androidOaid = DeviceUtil.getOaid(context);
        String androidosv = Build.VERSION.SDK_INT + "";
        String deviceId = DeviceUtil.getDeviceId(context);
        String userId = MyApplication.sUserId;
        String keycode = MD5Util.encodeByMD5("2" + deviceId + androidOaid + androidosv + XW_APP_ID + userId + adid + XW_APP_SECRET);
        String url = XW_GET_CPL_DOWNLOAD_URL
                + "ptype=" + "2"
                + "&androidosv=" + androidosv
                + "&msaoaid=" + androidOaid
                + "&appid=" + XW_APP_ID
                + "&deviceid=" + deviceId
                + "&appsign=" + userId
                + "&adid=" + adid
                + "&keycode=" + keycode
                + "&ctype=" + ctype
                + "&action=" + action;
        MyLog.i(TAG, "getXwCplDownloadUrl:" + url);
        return url;
    }

    /**
     * The digest order is the detail URL's without adid: type "2", device id, OAID, SDK level, app
     * id, user id, secret.
     */
    public static final String getXwMyAdListUrl(Context context) {
        String androidOaid = DeviceUtil.getOaid(context);
        String androidosv = Build.VERSION.SDK_INT + "";
        String deviceId = DeviceUtil.getDeviceId(context);
        String userId = MyApplication.sUserId;
        String keycode = MD5Util.encodeByMD5("2" + deviceId + androidOaid + androidosv + XW_APP_ID + userId + XW_APP_SECRET);

        String url = XW_GET_CPL_MYAD_LIST_URL
                + "ptype=" + "2"
                + "&androidosv=" + androidosv
                + "&msaoaid=" + androidOaid
                + "&appid=" + XW_APP_ID
                + "&deviceid=" + deviceId
                + "&appsign=" + userId
                + "&keycode=" + keycode
                + "&xwversion=" + "2";
        MyLog.i(TAG, "getXwMyAdListUrl:" + url);
        return url;
    }

    /**
     * Unlike the other server getters, sends no userId and puts channel first, with version as the
     * integer from PackageUtils; channel C and version 12 give FZ_CHECK_UPDATE followed by
     * channel=C&version=12.
     */
    public static final String getAppNewVersionUrl(Context context) {
        String channel = context.getResources().getString(R.string.APP_CHANNEL);
        int versionCode = PackageUtils.getVersionCode(context);
        String url = FZ_CHECK_UPDATE + "channel=" + channel + "&version=" + versionCode;
        MyLog.i(TAG, "getAppNewVersionUrl:" + url);
        return url;
    }

    /**
     * Like the other no-argument server getters, concatenates the endpoint prefix with the shared
     * query, so the result reflects the prefix current at call time: before init it is the
     * declared default host.
     */
    public static final String getUserInfoUrl() {
        String url = FZ_USER_INFO + getUserIdChannelAndVersion();
        MyLog.i(TAG, "getUserInfoUrl:" + url);
        return url;
    }

    public static final String getConfigInfoUrl() {
        String url = FZ_CONFIG_INFO + getUserIdChannelAndVersion();
        MyLog.i(TAG, "getConfigInfoUrl:" + url);
        return url;
    }


    public static final String getAccountCountUrl() {
        String url = FZ_ACCOUNT_COUNT + getUserIdChannelAndVersion();
        MyLog.i(TAG, "getAccountCountUrl:" + url);
        return url;
    }

    public static final String getWithdrawUrl() {
        String url = FZ_WITHDRAW + getUserIdChannelAndVersion();
        MyLog.i(TAG, "getWithdrawUrl:" + url);
        return url;
    }

    public static final String getWithdrawApplyListUrl() {
        String url = FZ_WITHDRAW_APPLY_LIST + getUserIdChannelAndVersion();
        MyLog.i(TAG, "getWithdrawApplyListUrl:" + url);
        return url;
    }

    public static final String getTimeAwardUrl() {
        String url = FZ_TIME_AWARD + getUserIdChannelAndVersion();
        MyLog.i(TAG, "getTimeAwardUrl:" + url);
        return url;
    }

    /**
     * With id 5 the result is FZ_RECEIVE_TIME_AWARD followed by userId=U&version=V&channel=C&id=5;
     * the extra parameter needs its leading & because the shared query already comes first.
     */
    public static final String getReceiveTimeAwardUrl(int id) {
        String url = FZ_RECEIVE_TIME_AWARD + getUserIdChannelAndVersion() + "&id=" + id;
        MyLog.i(TAG, "getReceiveTimeAwardUrl:" + url);
        return url;
    }


    public static final String getHighTaskUrl(Context context) {
        String url = FZ_HIGHTASK + getUserIdChannelAndVersion();
        MyLog.i(TAG, "getHighTaskUrl:" + url);
        return url;
    }


    /**
     * Builds the query shared by the server getters. It reads MyApplication.instance, so that
     * instance must be set before any getter that uses this method runs. The user id comes from
     * getRequestUserId and the channel from the APP_CHANNEL string. The result looks like
     * userId=U&version=12&channel=C, with no leading ? or &, because each endpoint prefix already
     * ends with ?.
     */
    private static String getUserIdChannelAndVersion() {
        String userId = MyApplication.instance.getRequestUserId();
        int versionCode = PackageUtils.getVersionCode(MyApplication.instance);
        String channel = MyApplication.instance.getResources().getString(R.string.APP_CHANNEL);
        String userIdChannelAndVersion = "userId=" + userId
                + "&version=" + versionCode
                + "&channel=" + channel;
        return userIdChannelAndVersion;
    }

    public static final String geTaskListUrl() {
        String url = FZ_TASKLIST + getUserIdChannelAndVersion();
        MyLog.i(TAG, "geTaskListUrl:" + url);
        return url;
    }

    /**
     * Appends to FZ_CONFIG, which init takes from a separate resource rather than from the domain,
     * so this URL can go to a different base than its siblings.
     */
    public static final String getConfigUrl() {
        String url = FZ_CONFIG + getUserIdChannelAndVersion();
        MyLog.i(TAG, "getConfigUrl:" + url);
        return url;
    }

    public static final String getTurntableInfo() {
        String url = FZ_TURNTABLE + getUserIdChannelAndVersion();
        MyLog.i(TAG, "getTurntableInfo:" + url);
        return url;
    }

    /**
     * extraNum follows the shared query, e.g. extraNum 3 adds &extraNum=3 after channel.
     */
    public static final String getTurntableExtraAward(int extraNum) {
        String url = FZ_TURNTABLEEXTRAAWARD + getUserIdChannelAndVersion() + "&extraNum=" + extraNum;
        MyLog.i(TAG, "getTurntableExtraAward:" + url);
        return url;
    }


    public static final String getSignInfo() {
        String url = FZ_SIGN_INFO + getUserIdChannelAndVersion();
        MyLog.i(TAG, "getSignInfo:" + url);
        return url;
    }

    public static final String getBubbles() {
        String url = FZ_BUBBLES + getUserIdChannelAndVersion();
        MyLog.i(TAG, "getBubbles:" + url);
        return url;
    }

}
