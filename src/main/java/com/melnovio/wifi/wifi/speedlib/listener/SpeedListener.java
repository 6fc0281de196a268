package com.melnovio.wifi.wifi.speedlib.listener;

/**
 * Receives throughput figures in bytes per second, on the main thread.
 */
public interface SpeedListener {
    /** One sample's download and upload speed. */
    void speeding(long downSpeed, long upSpeed);

    /** The mean over all samples, after the last one. */
    void finishSpeed(long finalDownSpeed, long finalUpSpeed);
}
