/*
 * Runs the launch sequence in order: privacy consent, then the phone-state and storage
 * permissions, then ad SDK setup and a splash ad, and finally the move to `MainActivity`. Several
 * paths can trigger that move: a fallback timer on `mHandler`, the ad SDK callbacks, the update
 * check that follows a permission grant, and `onResume` after the activity was stopped. Each path
 * calls `goToMainActivity`, which proceeds only when both permissions are held, no update dialog
 * is open and the network is up. The flag `mHasLoaded` and `mHandler.removeCallbacksAndMessages`
 * keep the fallback timer from also navigating once the ad SDK has answered.
 */
package com.melnovio.wifi.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.drabevia.sdk.mduisdk.AdManager;
import com.melnovio.wifi.Constants;
import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.R;
import com.melnovio.wifi.ad.TTAdManagerHolder;
import com.melnovio.wifi.bean.CommonResponse;
import com.melnovio.wifi.bean.UpdateData;
import com.melnovio.wifi.constant.SpConstant;
import com.melnovio.wifi.constant.UrlConstant;
import com.melnovio.wifi.http.HttpManager;
import com.melnovio.wifi.mdinterface.IResponseListener;
import com.melnovio.wifi.utils.DeviceUtil;
import com.melnovio.wifi.utils.HttpUtil;
import com.melnovio.wifi.utils.PreferencesUtils;
import com.melnovio.wifi.views.dialog.AppUpdatDialog;
import com.melnovio.wifi.views.dialog.BaseDialog;
import com.melnovio.wifi.views.dialog.NetworkErrorDialog;
import com.melnovio.wifi.views.dialog.PermissionDialog;
import com.melnovio.wifi.views.dialog.PrivacyDialog;

public class SplashActivity extends BaseActivity {
    //开屏广告加载超时时间
    private static final int AD_TIME_OUT = 1000;
    private static final int MSG_GO_MAIN = 1;

    /**
     * Static, so once any splash screen has been created it stays true for the rest of the
     * process.
     */
    public static boolean isClickLaunch = false;

    /**
     * Set in onStop, so the next onResume goes straight to the main screen, unless it is the
     * return from the settings screen.
     */
    private boolean mForceGoMain;

    /**
     * Request code passed to `ActivityCompat.requestPermissions`. `onRequestPermissionsResult`
     * runs its grant/deny handling only for results carrying this value.
     */
    private final int mRequestCode = 1024;
    private FrameLayout mSplashContainer;

    /**
     * Set by each ad load callback (error, timeout, load), so the fallback timer in `initAd` does
     * not navigate as well.
     */
    private boolean mHasLoaded;
    private ImageView rl_bottom;

    /**
     * Kept from `requestPermissions` until the asynchronous result arrives in
     * `onRequestPermissionsResult`. It is reused by `onResume` after the return from settings.
     */
    private RequestPermissionCallBack mRequestPermissionCallBack;
    /**
     * Set once the update dialog is shown. From then on `goToMainActivity` does nothing, so the
     * user stays on the update dialog.
     */
    public boolean isOldVersion;
    private TTAdNative mTTAdNative;

    /**
     * True after the user is sent to this app's system settings page. The next `onResume` rechecks
     * permissions and clears it.
     */
    private boolean isFromSetting;
    /**
     * Keeps `NetworkErrorDialog` to one showing per activity instance, however many paths reach
     * `goToMainActivity` while offline.
     */
    private boolean isShowNetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        isClickLaunch = true;
        boolean isAgreePrivacy = PreferencesUtils.getInstance(mContext).getBoolean(SpConstant.SP_HAVE_SHOW_PRIVACY_DIALOG);
        // Consent is stored only on confirm, so the dialog returns on every launch until accepted.
        // Cancel finishes the activity without going further.
        if (!isAgreePrivacy) {
            PrivacyDialog dialog = new PrivacyDialog(mActivity, new BaseDialog.CommonDialogListener() {
                @Override
                public void onSure() {
                    PreferencesUtils.getInstance(mContext).putBoolean(SpConstant.SP_HAVE_SHOW_PRIVACY_DIALOG, true);
                    initSplash();
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
            dialog.show();
        } else {
            initSplash();
        }


    }

    private void initSplash() {
        // If either permission is missing, a `PermissionDialog` explains first and the system
        // request follows only on confirm. Its cancel does nothing, leaving the user on the splash
        // screen. With both permissions held, SDK setup and the ad load start at once.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionDialog permissionDialog = new PermissionDialog(mActivity, new BaseDialog.CommonDialogListener() {
                @Override
                public void onSure() {
                    requestPermission();
                }

                @Override
                public void onCancel() {

                }
            });
            permissionDialog.show();
        } else {
            initMdSdk();
            initAd();
        }
    }

    private void initAd() {
        mSplashContainer = findViewById(R.id.splash_container);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
        // Fallback: after `AD_TIME_OUT` (1000 ms), if no ad callback has arrived and both
        // permissions are held, the app goes on to the main screen without an ad.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //当开屏广告加载未到时，直接跳转到主页面
                if (!mHasLoaded && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED ) {
                    if (!mHasLoaded) {
                        goToMainActivity();
                    }
                }
            }
        }, AD_TIME_OUT);

        rl_bottom = findViewById(R.id.rl_bottom);
        // Read before the ad loads, because `goToMainActivity` consults `Constants.isTaoPi`.
        Constants.isTaoPi = PreferencesUtils.getInstance(mContext).getBoolean(SpConstant.SP_IS_TAOPI);
        loadSplashAd();
    }

    //检查更新
    private void checkUpdate(){
        // Leaves the splash screen only when there is no update. Code "200" shows the update
        // dialog and sets `isOldVersion`, which blocks navigation. Any other code, an empty body,
        // or a failed request goes on to the main screen.
        HttpUtil.getAsyn(UrlConstant.getAppNewVersionUrl(mContext), new IResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    CommonResponse<UpdateData> commonResponse = CommonResponse.fromJson(response, UpdateData.class);
                    if (commonResponse != null && "200".equals(commonResponse.getCode())) {
                        UpdateData updateData = commonResponse.getData();
                        AppUpdatDialog dialog = new AppUpdatDialog(mActivity, updateData.getNotes(), updateData.getDownloadUrl(), null);
                        dialog.show();
                        isOldVersion = true;
                    } else {
                        goToMainActivity();
                    }
                } else {
                    goToMainActivity();
                }
            }

            @Override
            public void onFail(String message) {
                goToMainActivity();
            }
        });
    }

    private void initMdSdk() {
        // SDK logging is switched on only when the `SP_TEST_SERVICE_MD_SDK` preference is true.
        boolean enableLog = PreferencesUtils.getInstance(mContext).getBoolean(SpConstant.SP_TEST_SERVICE_MD_SDK);
        if (enableLog) {
            AdManager.getInstance(mContext).enableLog(true);//调试时打开SDK日志
        }
        PreferencesUtils.getInstance(mContext).getBoolean(SpConstant.SP_TEST_SERVICE_CUSTOMER, false);
        // `MyApplication.sUserId` is read at call time. On the permission-grant path this call
        // runs 1000 ms after `initUserLogin` starts.
        AdManager.getInstance(mContext).init(mActivity, "YOUR_MD_APP_ID", MyApplication.sUserId, "YOUR_MD_APP_KEY", null);
        AdManager.getInstance(mContext).setWeChatAppId("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onResume() {
        //判断是否该跳转到主页面
        // Not on the return from settings: that goes on through the permission callback.
        if (mForceGoMain && !isFromSetting) {
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        }
        super.onResume();
        int selfPermission1 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE);
        int selfPermission2 = ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Acts only on the return from settings. A permission still missing triggers
        // `requestPermission` again, which can lead to another settings round trip.
        if (selfPermission1 != PackageManager.PERMISSION_GRANTED || selfPermission2 != PackageManager.PERMISSION_GRANTED) {
            if (isFromSetting) {
                requestPermission();
            }
        } else if (isFromSetting) {
            // Granted in settings: SDK setup, login and the update check run as after a grant.
            mRequestPermissionCallBack.granted();
        }
        // Cleared on every resume, so later resumes do not repeat the settings handling.
        isFromSetting = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    private long requestPermissionTime;

    private void requestPermission() {
        requestPermissionTime = System.currentTimeMillis();
        // Location is requested too but treated as optional in `onRequestPermissionsResult`. The
        // pre-check in `requestPermissions` covers all three, so a missing location permission
        // alone still raises the system prompt.
        requestPermissions(mActivity, new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                new RequestPermissionCallBack() {
                    @Override
                    public void granted() {
                        Log.e("hyw3", "granted");
                        MyApplication.instance.initUserLogin();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initMdSdk();
                            }
                        }, 1000L);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkUpdate();
                            }
                        }, 1500L);
                    }

                    @Override
                    public void denied() {
                        showToast("部分权限获取失败，正常功能受到影响,2秒钟之后自动退出");
                        // Uses a new `Handler` on the current looper rather than `mHandler`, so
                        // `removeCallbacksAndMessages` in `onResume` cannot cancel the 2000 ms
                        // finish.
                        new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    }
                });
    }


    private void goToMainActivity() {
        // With the "isReStart" extra set, the splash screen just finishes and returns to whatever
        // lies beneath it, without starting `MainActivity`.
        boolean isReStart = getIntent().getBooleanExtra("isReStart", false);
        if (isReStart) {
            finish();
            return;
        }
        // When an update dialog is open or a permission is missing, the call does nothing.
        // Repeated calls from the timer and ad callbacks have no effect until these conditions
        // hold.
        if (!isOldVersion && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED ) {
            // Offline, the activity stays open, showing the network dialog the first time only. A
            // later call that finds the network up proceeds normally.
            if (DeviceUtil.isNetworkConnected(mContext)) {
                if (Constants.isTaoPi) {
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, MainActivity.class);
                    startActivity(intent);
                }
                finish();
            } else {
                if (!isShowNetDialog) {
                    NetworkErrorDialog dialog = new NetworkErrorDialog(mActivity, null);
                    dialog.show();
                }
                isShowNetDialog = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 starts the user login. This class itself requests permissions only with
        // `mRequestCode`.
        if(requestCode == 0){
            MyApplication.instance.initUserLogin();
        }
        if (requestCode == mRequestCode) {
            boolean isPermissionAllGranted = true; //定义标志，判定所有权限是否都允许
            for (int i = 0; i < grantResults.length; i++) {
                // Only the first denied entry is handled, because the loop breaks after it. Location
                // is optional, so its denial alone counts as a grant.
                if (grantResults[i] == PackageManager.PERMISSION_DENIED
                        && !Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                    isPermissionAllGranted = false;
                    // The label is built from the current permission state, not from
                    // `grantResults`. If both permissions are missing it reads "电话权限,存储权限". If
                    // only storage is missing it is "存储权限" with no leading comma.
                    String permissionStr = "";
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
                            != PackageManager.PERMISSION_GRANTED) {
                        permissionStr = "电话权限";
                    }

                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if(!TextUtils.isEmpty(permissionStr)){
                            permissionStr = permissionStr + "," ;
                        }
                        permissionStr = permissionStr + "存储权限";
                    }
                    //如果点击了禁止询问选项，那么访问情况为false
                    boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    if (!rationale) {
                        new AlertDialog.Builder(mActivity).setTitle("温馨提示").setMessage("您选择了不再提示按钮，需要到设置页面手动授权【" +permissionStr + "】权限").
                                setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //跳转到设置页面
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                dialog.dismiss();
                                isFromSetting = true;
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mRequestPermissionCallBack.denied();
                            }
                        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mRequestPermissionCallBack.denied();
                            }
                        }).show();
                    } else {
                        mRequestPermissionCallBack.denied();
                    }
                    break;
                }
            }
            // Reached as granted when no non-location entry was denied. An empty `grantResults`
            // skips the loop, so it also counts as granted.
            if (isPermissionAllGranted) {
                mRequestPermissionCallBack.granted();
            }
        }
    }

    //permissions 权限数组
    //RequestPermissionCallBack 申请结果回调
    public void requestPermissions(Context context, String[] permissions, RequestPermissionCallBack callBack) {
        // Stored before any check, so both the immediate grant below and the later system result
        // use the same callback.
        mRequestPermissionCallBack = callBack;
        StringBuilder sb = new StringBuilder();
        for (String str : permissions) {
            sb.append(str + "\r\n");
        }
        boolean isPermissionAllGranted = true; //定义标志，判定所有权限是否都允许
        // Stops at the first denied permission and asks for the whole array in one system request.
        // If none is denied, `granted` runs synchronously before this method returns.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                isPermissionAllGranted = false;
                // The cast requires an `Activity`. This class passes `mActivity`.
                Activity activity = (Activity) context;

                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    ActivityCompat.requestPermissions(activity, permissions, mRequestCode);
                } else {
                    //申请权限，mRequestCode是自己设置的权限请求值
                    ActivityCompat.requestPermissions(activity, permissions, mRequestCode);
                }
                break;
            }
        }
        if (isPermissionAllGranted) {
            mRequestPermissionCallBack.granted();
        }
    }

    /**
     * The result of a permission request: `granted` on success, `denied` otherwise, delivered
     * either synchronously or from `onRequestPermissionsResult`.
     */
    interface RequestPermissionCallBack {
        void granted();

        void denied();
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        //step3:创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // Reports the ad request before loading; show and click events later go through the same
        // `adMonitor` call. The same `AD_TIME_OUT` of 1000 ms is also passed to the SDK as its
        // load timeout.
        HttpManager.adMonitor("头条闪屏广告", "请求", "YOUR_SPLASH_CODE_ID");
        //step4:请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理;
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, message);
                // Marking the ad as loaded first stops the fallback timer from navigating a second
                // time after this callback already has.
                mHasLoaded = true;
                showToast(message);
                goToMainActivity();// 媒体错误，直接中断广告，跳转到主界面
            }

            @MainThread
            @Override
            public void onTimeout() {
                mHasLoaded = true;
                goToMainActivity();// 广告超时未返回，直接中断广告，跳转到主界面
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                //step5:广告请求成功
                Log.d(TAG, "开屏广告请求成功");
                mHasLoaded = true;
                // Cancels the fallback timer so it cannot navigate while the ad is on screen. A
                // null ad returns with the timer already cancelled.
                mHandler.removeCallbacksAndMessages(null);
                if (ad == null) {
                    return;
                }
                // The bottom bar appears only together with a real ad view.
                rl_bottom.setVisibility(View.VISIBLE);
                //获取SplashView
                View view = ad.getSplashView();
                // Clearing the container first ensures it holds exactly one splash view.
                mSplashContainer.removeAllViews();
                //把SplashView 添加到ViewGroup中
                mSplashContainer.addView(view);

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        // Click and show events are reported separately from the load request,
                        // each with the same ad slot id.
                        HttpManager.adMonitor("头条开屏广告", "点击", "YOUR_SPLASH_CODE_ID");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        HttpManager.adMonitor("头条开屏广告", "展示", "YOUR_SPLASH_CODE_ID");

                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        // Both skipping the ad and the end of its countdown lead to the main
                        // screen through the same gated method.
                        goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        goToMainActivity();
                    }
                });
            }
        }, AD_TIME_OUT);
    }
}
