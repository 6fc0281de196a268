/*
 * Checks whether the connected Wi-Fi needs a sign-in page, or has no internet at all, by
 * requesting HTTP endpoints that normally answer with an empty 204. The probe runs as a background
 * task, and its status is handed to the callback in onPostExecute. On Lollipop and later, the
 * whole process is bound to the Wi-Fi network for each request so that the probe cannot go over
 * mobile data, and it is unbound afterwards. Up to two addresses are tried in an order that
 * depends on the device's country setting.
 */
package com.melnovio.wifi.wifi;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.melnovio.wifi.MyApplication;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * wifi是否需要认证（需要弹出Portal），注意，需要先连接上wifi
 */
public class WifiPortalCheck extends ZAsyncTask<Integer, Integer, Integer> {
    WifiPortalCheckCallBack mCallBack;
    /**
     * Used for both the connect and the read timeout, so one probe can wait up to about 12 seconds
     * before giving up.
     */
    private static final int WALLED_GARDEN_SOCKET_TIMEOUT_MS = 6000;
    /**
     * 用于探测 portal 的地址，正常联网时返回 204
     */
    private static final String TEST_URL_GOOGLE = "http://clients3.google.com/generate_204";
    private static final String TEST_URL_MI = "http://connect.rom.miui.com/generate_204";
    private static final String TEST_URL_3G = "http://cdn.example/soft/check/generate_204.html";

    /**
     * Status values passed to the callback; the probe logic itself returns NO_PORTAL, HAS_PORTAL
     * or NO_INTERNET.
     */
    public static final int WIFI_PORTAL_UNCHECKED = 0;
    public static final int WIFI_NO_PORTAL = 1;
    public static final int WIFI_HAS_PORTAL = 2;
    public static final int WIFI_NO_INTERNET = 3;
    public WifiPortalCheck(WifiPortalCheckCallBack callback) {
        mCallBack = callback;
    }
    /**
     * Runs the fallback chain of probes and returns its final status.
     */
    @Override
    protected Integer doInBackground(Integer... params) {
        return isWifiSetPortal();
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (mCallBack != null) {
            mCallBack.isWifiPortal(status);
        }
    }

    /**
     * Binding applies to the whole process, so any other request the app makes during the probe
     * also uses Wi-Fi. Passing null restores the default network. Marshmallow and later use the
     * instance method; older versions use the static call.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setBindToWifi(boolean bind) {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (bind) {
            Network[] networks = cm.getAllNetworks();
            // Binds to each Wi-Fi network found in turn, so with several, the last one in the list
            // stays bound.
            for (Network network : networks) {
                NetworkInfo info = cm.getNetworkInfo(network);
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        cm.bindProcessToNetwork(network);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cm.bindProcessToNetwork(null);
            } else {
                ConnectivityManager.setProcessDefaultNetwork(null);
            }
        }
    }

    /**
     * Walled garden protection: Wi-Fi network has limited or no connectivity
     * until the user authenticate with an HTML form in a browser window.
     * This is detected by checking for HTTP 204 on a test URL.
     * If the first URL is unreachable, a second URL is chosen by country.
     */
    private int isWifiSetPortal() {
        // Tries the first address, and only a NO_INTERNET result moves on. In the CN region, the
        // second address is tried and the third is skipped, so a failure there returns
        // NO_INTERNET; elsewhere, the third address decides.
        boolean tryGeneral = true;
        int status = isWifiSetPortal(TEST_URL_3G);
        if (status != WIFI_NO_INTERNET) {
            return status;
        }
        //如果是CN地区的用户，尝试次生地址探测
        if(MyApplication.instance.getResources().getConfiguration().locale.getCountry().equals("CN")) {
            tryGeneral = false;
            status = isWifiSetPortal(TEST_URL_MI);
            if(status != WIFI_NO_INTERNET) {
                return status;
            }
        }
        if (tryGeneral) {
            status = isWifiSetPortal(TEST_URL_GOOGLE);
        }

        return status;
    }
    /**
     * Starts as NO_PORTAL and changes only on a non-204 reply (HAS_PORTAL) or an I/O failure
     * (NO_INTERNET).
     */
    private int isWifiSetPortal(String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBindToWifi(true);
        }
        HttpURLConnection connection = null;
        int status = WIFI_NO_PORTAL;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so a portal answering with a redirect shows up as a
            // non-204 code instead of as the login page's 200.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(WALLED_GARDEN_SOCKET_TIMEOUT_MS);
            connection.setReadTimeout(WALLED_GARDEN_SOCKET_TIMEOUT_MS);
            connection.setUseCaches(false);

            // For error codes of 400 and above, HttpURLConnection throws an IOException here, so
            // those replies are reported as NO_INTERNET rather than HAS_PORTAL.
            connection.getInputStream();
            int responseCode = connection.getResponseCode();
            // An empty 200 is treated like 204, while a 200 with a body counts as a portal page.
            if (responseCode == 200 && connection.getContentLength() == 0) {
                responseCode = 204;
            }
            if(responseCode != 204) {
                status = WIFI_HAS_PORTAL;
            }
        } catch (IOException e) {
            status = WIFI_NO_INTERNET;
        } finally {
            if(connection != null) {
                connection.disconnect();
            }
        }
        // Unbinding after each probe returns the process to its default network before the next
        // address or the callback runs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setBindToWifi(false);
        }
        return status;
    }

    /**
     * Entry point used by WifiApManager; each call creates a new task, since a task runs once.
     */
    public static void wifiPortalCheck(WifiPortalCheckCallBack callback) {
        new WifiPortalCheck(callback).executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    public interface WifiPortalCheckCallBack {
        void isWifiPortal(int status);
    }
}
