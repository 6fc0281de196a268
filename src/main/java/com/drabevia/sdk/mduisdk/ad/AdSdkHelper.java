/*
 * Initializes the ad SDK once per process and reads device identifiers through reflection. The
 * static init builds a TTAdConfig from the app id, starts TTAdSdk and then sets the initialized
 * flag, which getAdManager and ToutiaoAdModel check before touching the SDK. An instance loads an
 * identifier provider class by name and caches its id getters as Method objects, and getOaid
 * invokes one of them.
 */
package com.drabevia.sdk.mduisdk.ad;

import android.content.Context;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import java.lang.reflect.Method;

public class AdSdkHelper {
    /**
     * Set only by init after TTAdSdk.init returns; getAdManager throws while it is false.
     */
    public static boolean initialized;

    private Class idProviderClass;
    private Object idProvider;
    private Method defaultUdidMethod;
    private Method oaidMethod;
    private Method vaidMethod;
    private Method aaidMethod;
    private Context context;

    public static TTAdManager getAdManager(){
        if(!initialized){
            throw new RuntimeException("TTAdSdk is not init, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    public AdSdkHelper(Context context){
        this.context = context;
        try {
            // If the class cannot be found or instantiated, idProviderClass or idProvider stays
            // null; each getMethod below then throws and is caught, leaving that Method field null
            // so invokeIdMethod returns null.
            idProviderClass = Class.forName("com.android.id.impl.IdProviderImpl");
            idProvider = idProviderClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            defaultUdidMethod = idProviderClass.getMethod("getDefaultUDID", Context.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            oaidMethod = idProviderClass.getMethod("getOAID", Context.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            vaidMethod = idProviderClass.getMethod("getVAID", Context.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            aaidMethod = idProviderClass.getMethod("getAAID", Context.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the provider or method is missing, when invocation throws, or when the
     * getter itself returns null; any result is cast to String.
     */
    private String invokeIdMethod(Context context, Method idMethod) {
        String id = null;
        if (idProvider != null && idMethod != null) {
            try {
                id = (String) idMethod.invoke(idProvider, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    public String getOaid(){
        return invokeIdMethod(context, oaidMethod);
    }

    public static void init(Context context, String appId){
        if(!initialized){
		TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true) //可以通过日志排查问题
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(true) //是否支持多进程
                .needClearTaskReset()
                .build();
		//初始化sdk
        TTAdSdk.init(context, config);
        // The version is read through TTAdSdk directly, because initialized is still false at this
        // point and the getAdManager wrapper above would throw.
        Log.e("hyw2","TTAdSdk.getAdManager().getSDKVersion():"+TTAdSdk.getAdManager().getSDKVersion());
        initialized = true;
        }
    }
}
