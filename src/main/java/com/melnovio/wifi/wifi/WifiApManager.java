/*
 * Wraps the platform Wi-Fi and connectivity services in a single process-wide instance that
 * answers questions about the current Wi-Fi connection: whether it is up, its SSID, IP and gateway
 * addresses, its security type and its signal strength. Each query reads fresh state from
 * WifiManager or ConnectivityManager rather than caching it. The constructor registers a receiver
 * for network-state broadcasts, which passes CONNECTED and DISCONNECTED changes on to the
 * registered WifiConnectionListener objects. The risk check combines the security and signal
 * lookups, and the address-prefix and gateway lookups supply the subnet scan in WifiPingTester.
 */
package com.melnovio.wifi.wifi;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.utils.MyLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * 封装WiFi操作, 提供查询WiFi状态的方法
 */
public class WifiApManager {
    public static final String TAG = "WifiApManager";

    /**
     * 表示没有安全措施的WiFi
     */
    public static final int SECURITY_NONE = 1;

    /**
     * 表示采用WEP的WiFi
     */
    public static final int SECURITY_WEP = 2;

    /**
     * 表示采用WPA的PSK方式的WiFi
     */
    public static final int SECURITY_PSK = 3;

    /**
     * 表示采用WPA的EAP方式的WiFi
     */
    public static final int SECURITY_EAP = 4;

    /**
     * 无WiFi链接
     */
    public static final int SECURITY_NO_WIFI = 0;

    /**
     * 无WiFi链接
     */
    public static final int WIFI_STRENGTH_NO_WIFI = 0;

    /**
     * WiFi 信号极弱
     */
    public static final int WIFI_STRENGTH_NONE = 1;

    /**
     * WiFi 信号弱
     */
    public static final int WIFI_STRENGTH_BAD = 2;

    /**
     * WiFi 信号良好
     */
    public static final int WIFI_STRENGTH_GOOD = 3;

    /**
     * WiFi 信号极好
     */
    public static final int WIFI_STRENGTH_EXCELLENT = 4;

    /**
     * Android 在 WIFI 未链接时返回的 WIFI 名称
     */
    public static final String SSID_NONE = "<unknown ssid>";

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static WifiApManager sInstance;
    private Context mContext = null;
    private WifiConnectStatusReceiver mWifiConnectStatusReceiver;

    /**
     * Listeners notified from the broadcast receiver; add and remove keep each listener in the
     * list at most once.
     */
    private ArrayList<WifiConnectionListener> mWifiConnectionListener;

    /**
     * Public because WifiPingTester reads the connection info through it directly.
     */
    public WifiManager mWifiManager;

    private Timer mTimer;
    private NotificationManager mManager;
    private Notification mNotificationWifi;

    /**
     * Needs MyApplication.instance to be set already, since both system services and the receiver
     * registration go through that context. The receiver is registered here, so it starts
     * listening as soon as the first getInstance call runs.
     */
    private WifiApManager() {
        mContext = MyApplication.instance;
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        mWifiConnectStatusReceiver = new WifiConnectStatusReceiver();
        mWifiConnectionListener = new ArrayList<>();
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mWifiConnectStatusReceiver, intentFilter);
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot each build an
     * instance and register two receivers.
     */
    public synchronized static WifiApManager getInstance() {
        if (sInstance == null) {
            sInstance = new WifiApManager();
        }
        return sInstance;
    }

    /**
     * 判断手机WiFi是否链接
     *
     * @return 当前 WiFi 是否处于链接状态
     */
    public boolean isWifiConnected() {
        // Looks only at the Wi-Fi network type; a device connected over mobile data alone returns
        // false. A missing NetworkInfo also counts as not connected.
        ConnectivityManager connManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null)
            return false;
        if (networkInfo.getState() != NetworkInfo.State.CONNECTED)
            return false;

        return true;
    }

    /**
     * Adding a listener that is already present is ignored, so a listener is never notified twice
     * for one broadcast.
     */
    public void addWifiConnectionListener(WifiConnectionListener listener) {
        if (!mWifiConnectionListener.contains(listener)) {
            mWifiConnectionListener.add(listener);
        }
    }

    public void removeWifiConnectionListener(WifiConnectionListener listener) {
        if (mWifiConnectionListener.contains(listener)) {
            mWifiConnectionListener.remove(listener);
        }
    }

    /**
     * WiFi链接状态变更接收器
     */
    private final class WifiConnectStatusReceiver extends BroadcastReceiver {
        /**
         * Runs for every network-state broadcast; states other than CONNECTED and DISCONNECTED are
         * logged and otherwise ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // 网络状态变更
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    NetworkInfo.State state = info.getState();

                    MyLog.i(TAG, "WIFI network state:" + state);
                    // A CONNECTED report whose SSID still reads as the unknown placeholder returns
                    // early, so listeners hear about a connection only once the network name is
                    // known.
                    if (state == NetworkInfo.State.CONNECTED) {
                        // WiFi链接
                        if (SSID_NONE.equals(getWifiSSID())) {
                            MyLog.i(TAG, "WIFI连接 : SSID Unknown");
                            return;
                        }

                        MyLog.i(TAG, "WIFI连接 : " + info.toString());
                        // Loops over a copy of the list, so a listener removing itself inside its
                        // callback neither throws ConcurrentModificationException nor makes the
                        // next one be skipped.
                        ArrayList<WifiConnectionListener> listeners = new ArrayList<>(mWifiConnectionListener);
                        for (int i = 0; i < listeners.size(); i++) {
                            WifiConnectionListener it = listeners.get(i);
                            if (it != null) {
                                it.connectedToWifi();
                            }
                        }

                    } else if (state == NetworkInfo.State.DISCONNECTED) {
                        // WiFi断开
                        MyLog.i(TAG, "WIFI断开");
                        ArrayList<WifiConnectionListener> listeners = new ArrayList<>(mWifiConnectionListener);
                        for (int i = 0; i < listeners.size(); i++) {
                            WifiConnectionListener it = listeners.get(i);
                            if (it != null) {
                                it.disconnectedFromWifi();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 检测手机WiFi存在的风险，包括未加密的WiFi和信号弱的WiFi
     */
    public boolean wifiHasRisk() {
        // Reports risk only while connected. An open network is enough on its own; otherwise any
        // strength at or below BAD counts, which covers BAD, NONE and NO_WIFI (the last when the
        // connection info is missing).
        if (isWifiConnected()) {
            int wifiCipher = getWifiCipherType();
            // 如果没有开启任何加密
             if (wifiCipher == SECURITY_NONE) {
                 return true;
             }

            // wifi信号弱
            if (getWifiStrength() <= WIFI_STRENGTH_BAD) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取本机IP
     *
     * @return 本机IP地址字符串
     */
    public String getWifiIpAddress() {
        // Returns null when there is no connection info or the address is 0, which WifiInfo uses
        // for no address.
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }
        int ip = wifiInfo.getIpAddress();
        if (ip == 0) {
            return null;
        }
        return ipIntToString(ip);
    }

    /**
     * Gives the first three octets with a trailing dot, e.g. "192.168.1.", so a caller can append
     * 0 to 255 to cover the /24 subnet; null in the same cases as getWifiIpAddress.
     */
    public String getWifiIpAddressPre() {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }
        int ip = wifiInfo.getIpAddress();
        if (ip == 0) {
            return null;
        }
        String ipStr = "";
        ipStr += String.valueOf((ip >> 0) & 0xFF) + ".";
        ipStr += String.valueOf((ip >> 8) & 0xFF) + ".";
        ipStr += String.valueOf((ip >> 16) & 0xFF) + ".";
        return ipStr;
    }

    /**
     * Reads the gateway from DHCP info; 0 means no gateway is known and returns null.
     */
    public String getWifiGatewayIpAddress() {
        DhcpInfo dhcpInfo = mWifiManager.getDhcpInfo();
        if (dhcpInfo == null) {
            return null;
        }

        int gateway = dhcpInfo.gateway;
        if (gateway == 0) {
            return null;
        }

        return ipIntToString(gateway);
    }

    private String ipIntToString(int ip) {
        String ipStr = "";
        ipStr += String.valueOf((ip >> 0) & 0xFF) + ".";
        ipStr += String.valueOf((ip >> 8) & 0xFF) + ".";
        ipStr += String.valueOf((ip >> 16) & 0xFF) + ".";
        ipStr += String.valueOf((ip >> 24) & 0xFF);
        return ipStr;
    }

    /**
     * 获取当前手机WiFi和WiFi热点的加密方式
     *
     * @return SECURITY_NO_WIFI, SECURITY_NONE, SECURITY_WEP, SECURITY_PSK, SECURITY_EAP
     */
    public int getWifiCipherType() {
        // Returns NO_WIFI when not connected, or when the connection info or the list of saved
        // networks is unavailable. If both are present but no saved network matches, the result is
        // NONE.
        if (!isWifiConnected())
            return SECURITY_NO_WIFI;

        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (wifiInfo != null && configs != null) {
            for (WifiConfiguration config : configs) {
                // 跳过 null
                if (config.SSID == null)
                    continue;

                // Saved and live SSIDs may both carry surrounding quotes, so quotes are stripped
                // from each side before they are compared.
                String desiredSSID = config.SSID.replace("\"", "");

                // 跳过 null
                if (wifiInfo.getSSID() == null)
                    continue;

                String currentSSID = wifiInfo.getSSID().replace("\"", "");
                Log.e("wifi", "currentSSid:" + currentSSID);
                if (currentSSID.equals(desiredSSID)) {
                    // The network id must match as well as the name, so a second saved entry with
                    // the same SSID is not mistaken for the live one.
                    if (wifiInfo.getNetworkId() == config.networkId) {
                        // Checked in order PSK, then EAP or 802.1X, then WEP (a first WEP key is
                        // present), so a config with several key types reports the first match.
                        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                            return SECURITY_PSK;
                        } else if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                            return SECURITY_EAP;
                        } else {
                            return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
                        }
                    }
                }
            }
            // 没有找到匹配的配置时视为未加密
            return SECURITY_NONE;
        }

        return SECURITY_NO_WIFI;
    }

    /**
     * @return 当前 WiFi 的 RSSI，未连接时为 0
     */
    public int getWifiStrengthData() {
        // Raw RSSI in dBm, normally negative; 0 stands for no Wi-Fi, which getWifiStrength would
        // itself rank as EXCELLENT if it came from a live reading.
        if (isWifiConnected()) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getRssi();
            }
        }
        return 0; // 默认为 0，代表没有 WiFi
    }

    /**
     * 返回当前 WiFi 的信号量，强度分为 EXCELLENT GOOD BAD NONE 和 NO_WIFI，依次分别为 4 3 2 1 和 0
     *
     * @return WiFi的信号强度
     */
    public int getWifiStrength() {
        if (!isWifiConnected())
            return WIFI_STRENGTH_NO_WIFI;

        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return WIFI_STRENGTH_NO_WIFI;
        }

        // Bands in dBm: 0 to -50 is EXCELLENT, -51 to -80 GOOD, -81 to -100 BAD, and anything
        // above 0 or below -100 is NONE. For example, -65 falls in the second band and gives GOOD.
        int level = wifiInfo.getRssi();
        if (level <= 0 && level >= -50) {
            return WIFI_STRENGTH_EXCELLENT;
        } else if (level < -50 && level >= -80) {
            return WIFI_STRENGTH_GOOD;
        } else if (level < -80 && level >= -100) {
            return WIFI_STRENGTH_BAD;
        } else {
            return WIFI_STRENGTH_NONE;
        }
    }

    /**
     * 当前连接WiFi的名称
     */
    public String getWifiSSID() {
        // Returned as reported, quotes included, which is the form the receiver compares against
        // SSID_NONE; a missing name gives an empty string.
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if (ssid == null)
                return "";
            return ssid;
        }
        return "";
    }

    /**
     * get current wifi network id
     *
     * @return network id, or -1 if there is no connection info
     */
    public int getWifiNetworkID() {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            return wifiInfo.getNetworkId();
        }
        return -1;
    }

    /**
     * Quotes are stripped, and names longer than 18 characters are cut to 15 plus "...", so the
     * result never exceeds 18. A 20-character name becomes its first 15 characters followed by
     * "...".
     */
    public String getWifiName() {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if (ssid == null)
                return "";
            ssid = ssid.replace("\"", "");
            return ssid.length() <= 18 ? ssid : ssid.substring(0, 15) + "...";
        }
        return "";
    }

    public String getWifiNameNoLimited() {
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if (ssid == null)
                return "";
            return ssid.replace("\"", "");
        }
        return "";
    }

    /**
     * Only starts the asynchronous probe; the result arrives later through the callback.
     */
    public void wifiPortalCheck(WifiPortalCheck.WifiPortalCheckCallBack callback) {
        WifiPortalCheck.wifiPortalCheck(callback);
    }

    /**
     * Both callbacks run from the broadcast receiver when it sees CONNECTED or DISCONNECTED.
     */
    public interface WifiConnectionListener {
        void connectedToWifi();

        void disconnectedFromWifi();
    }
}
