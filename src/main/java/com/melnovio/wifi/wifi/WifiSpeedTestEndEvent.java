/*
 * Holds one flag, false until set, saying whether Wi-Fi disconnected when a speed test ended.
 */
package com.melnovio.wifi.wifi;

/**
 * WIFI速度测试结束后的Event
 */
public class WifiSpeedTestEndEvent {
    private boolean mFlagDisconnect = false;

    public boolean isDisconnect() {
        return mFlagDisconnect;
    }

    public void setIsDisconnect(boolean isDisconnect) {
        mFlagDisconnect = isDisconnect;
    }
}
