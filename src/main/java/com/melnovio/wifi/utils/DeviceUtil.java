/*
 * Static helpers for device identifiers, Wi-Fi connection details, a root check, connectivity and
 * pixel conversion. The two id getters cache their first non-empty value in preferences, so later
 * calls return the same string. The Wi-Fi getters read the current WifiManager connection info and
 * return an empty string when no WifiManager is available.
 */
package com.melnovio.wifi.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.drabevia.sdk.mduisdk.ad.AdSdkHelper;
import com.melnovio.wifi.constant.SpConstant;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device and network facts, and dimension helpers.
 */
public class DeviceUtil {

    /**
     * The id the server knows the device by: ANDROID_ID, else a random id, kept under sp_app_imei.
     */
    public static String getDeviceId(Context context) {
        PreferencesUtils sp = PreferencesUtils.getInstance(context);
        String id = sp.getString(SpConstant.SP_APP_IMEI);
        // Computed only while nothing is stored. Once saved, the id stays fixed even if ANDROID_ID
        // later changes.
        if (TextUtils.isEmpty(id)) {
            id = getAndroidId(context);
            if (TextUtils.isEmpty(id)) {
                // A random UUID with the dashes removed, which is 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
            }
            sp.putString(SpConstant.SP_APP_IMEI, id);
        }
        return id;
    }

    /**
     * Same caching as getDeviceId, except that an empty OAID from AdSdkHelper is not stored, so
     * the next call asks the SDK again. The result may be empty.
     */
    public static String getOaid(Context context) {
        PreferencesUtils sp = PreferencesUtils.getInstance(context);
        String oaid = sp.getString(SpConstant.SP_KEY_OAID);
        if (TextUtils.isEmpty(oaid)) {
            oaid = new AdSdkHelper(context).getOaid();
            if (!TextUtils.isEmpty(oaid)) {
                sp.putString(SpConstant.SP_KEY_OAID, oaid);
            }
        }
        return oaid;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    public static String getIp(Context context) {
        WifiInfo info = getWifiInfo(context);
        if (info == null) {
            return "";
        }
        int ip = info.getIpAddress();
        // getIpAddress packs the IPv4 address low byte first, so the lowest byte is the first
        // octet. For example, 0x0100A8C0 gives 192.168.0.1. The 0xff mask removes any sign bits
        // left by >>.
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    public static String getMacAddress(Context context) {
        try {
            // Prefers the wlan0 interface's hardware address, skipping other interfaces and null
            // addresses.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(nif.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        // Produces lowercase two-digit hex joined by colons. The 0xff mask turns a
                        // byte like -1 into ff instead of a sign-extended value.
                        sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no wlan0 address was found or the enumeration threw, and falls back to the
        // WifiInfo address.
        WifiInfo info = getWifiInfo(context);
        return info == null ? "" : info.getMacAddress();
    }

    public static String getSsid(Context context) {
        WifiInfo info = getWifiInfo(context);
        // Every double quote is removed, so a quoted "Home" becomes Home.
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public static String getBssid(Context context) {
        WifiInfo info = getWifiInfo(context);
        return info == null ? "" : info.getBSSID();
    }

    public static boolean isRoot() {
        // Only looks for an su file in these four directories, returning true at the first one
        // found.
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/su/bin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Alias of dp2px with an identical result.
     */
    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenIntWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenIntHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
