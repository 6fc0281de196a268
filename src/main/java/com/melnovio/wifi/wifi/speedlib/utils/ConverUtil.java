package com.melnovio.wifi.wifi.speedlib.utils;

import java.util.Locale;

public class ConverUtil {
    private static final long MB = 1024 * 1024;

    /**
     * Bytes per second as {number, unit}: the number has two decimals and the unit is "KB/S",
     * "MB/S" or "GB/S", the largest that keeps the number at 1 or more (KB/S below 1 KB/S).
     */
    public static String[] fomartSpeed(long bytesPerSecond) {
        double value = bytesPerSecond / 1024.0;
        String unit = "KB/S";
        if (value >= 1024) {
            value /= 1024;
            unit = "MB/S";
        }
        if (value >= 1024) {
            value /= 1024;
            unit = "GB/S";
        }
        return new String[]{String.format(Locale.US, "%.2f", value), unit};
    }

    /**
     * The speed as a percentage of 100 MB/S, the dial's top band, at most 100.
     */
    public static int getSpeedPercent(long bytesPerSecond) {
        return (int) Math.min(100, bytesPerSecond * 100 / (100 * MB));
    }
}
