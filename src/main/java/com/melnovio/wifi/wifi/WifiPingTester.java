/*
 * Counts reachable hosts on the current Wi-Fi's /24 subnet by pinging each address, using three
 * background workers that pull from one shared queue. Every reply raises mConnectable and posts a
 * NewWifiNeighborFoundEvent carrying the new count. A scan of the same access point within five
 * minutes reposts the last count instead of scanning again. While a scan runs, the tester listens
 * for Wi-Fi changes, so a disconnect stops the workers and clears the cache.
 */
package com.melnovio.wifi.wifi;

import android.net.wifi.WifiInfo;

import com.melnovio.wifi.MyApplication;
import com.melnovio.wifi.eventBus.NewWifiNeighborFoundEvent;

import java.net.InetAddress;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.Queue;

public class WifiPingTester implements WifiApManager.WifiConnectionListener {
    private static WifiPingTester sInstance;

    public static synchronized WifiPingTester getInstance() {
        if (sInstance == null) {
            sInstance = new WifiPingTester();
        }
        return sInstance;
    }

    /**
     * Starts at 1 when a scan begins, so the count posted after the first reply is 2; set to 0
     * when there is no connection.
     */
    private int mConnectable = 0;
    private String mPreviousWifiBssid = "";
    private long mLastPingTime = 0;

    private Queue<String> mAllIp;
    private boolean mCancelled;

    /**
     * 5 × 60 × 1000 = 300000 ms, the time a scan result for one BSSID is reused.
     */
    public static final int PING_TEST_INGORE_TIME_IN_MS = 5 * 60 * 1000;

    /**
     * Workers check mCancelled before taking each address, so they stop after their current ping.
     */
    public void stopPing() {
        WifiApManager.getInstance().removeWifiConnectionListener(this);
        mCancelled = true;
    }

    /**
     * If the BSSID matches the last scan and at most 300000 ms have passed, the stored count is
     * reposted and nothing is pinged. For example, a second call two minutes later on the same
     * access point returns at once.
     */
    public void startPing() {
        WifiApManager wifiApManager = WifiApManager.getInstance();

        if (!wifiApManager.isWifiConnected()) {
            mConnectable = 0;
            return;
        }

        WifiInfo connectedWifi = wifiApManager.mWifiManager.getConnectionInfo();
        if (connectedWifi == null) {
            mConnectable = 0;
            return;
        }

        long now = System.currentTimeMillis();
        if (connectedWifi.getBSSID().equals(mPreviousWifiBssid) &&
                now - mLastPingTime <= PING_TEST_INGORE_TIME_IN_MS) {
            MyApplication.getGlobalEventBus().post(new NewWifiNeighborFoundEvent(mConnectable));
            return;
        }
        mPreviousWifiBssid = connectedWifi.getBSSID();
        mLastPingTime = now;
        mCancelled = false;

        // Registering here lets a Wi-Fi disconnect cancel the running scan through
        // disconnectedFromWifi.
        WifiApManager.getInstance().addWifiConnectionListener(this);

        String pre = wifiApManager.getWifiIpAddressPre();
        String myIp = wifiApManager.getWifiIpAddress();
        String gatewayIp = wifiApManager.getWifiGatewayIpAddress();
        mAllIp = new LinkedList<>();
        mConnectable = 1;

        // Builds every address from prefix+0 to prefix+255, leaving out this device and the
        // gateway; with both inside the subnet, 254 addresses are queued.
        for (int i = 0; i < 256; i++) {
            String ip = pre + i;
            if(!ip.equals(myIp) && !ip.equals(gatewayIp)) {
                mAllIp.offer(ip);
            }
        }

        // Three workers share the queue. With a 500 ms timeout per silent address, 254 addresses
        // take roughly 254 / 3 × 0.5 ≈ 42 seconds when no host replies.
        for (int poolThreadNumber = 0; poolThreadNumber < 3; poolThreadNumber++) {
            new PingTesterTask().executeOnExecutor(ZAsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public int currentClientCount() {
        return mConnectable;
    }

    @Override
    public void connectedToWifi() {

    }

    @Override
    public void disconnectedFromWifi() {
        // Clears the BSSID and time so the next startPing scans again, and stops any running
        // workers.
        mPreviousWifiBssid = "";
        mLastPingTime = 0;
        mCancelled = true;
    }

    private class PingTesterTask extends ZAsyncTask<Void, Void, Void> {
        private String mTaskIp = null;

        /**
         * Polling under the queue's lock hands each address to exactly one worker; null means the
         * queue is empty and ends that worker's loop.
         */
        public String getIp() {
            synchronized(mAllIp) {
                return mAllIp.poll();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            while(!mCancelled && (mTaskIp = getIp()) != null) {
                try {
                    // Waits up to 500 ms for a reply; a SocketException is ignored, and any other
                    // error is printed, with the loop moving on to the next address either way.
                    if (InetAddress.getByName(mTaskIp).isReachable(500)) {
                        // The three workers count under one lock, so no increment is lost.
                        synchronized (WifiPingTester.this) {
                            mConnectable++;
                            MyApplication.getGlobalEventBus().post(new NewWifiNeighborFoundEvent(mConnectable));
                        }
                    }
                } catch(SocketException e) {
                    // Do nothing
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
