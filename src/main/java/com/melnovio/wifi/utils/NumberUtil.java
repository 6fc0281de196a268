/*
 * Formats second counts as clock text and doubles as whole or up-to-three-decimal strings.
 */
package com.melnovio.wifi.utils;

import java.text.DecimalFormat;

public class NumberUtil {

    /**
     * Seconds as HH:mm:ss.
     */
    public static String changeSecondToTime(int sec) {
        // 3725 s gives 3725/3600 = 1 h, 125/60 = 2 min, 5 s, so "01:02:05".
        return String.format("%02d:%02d:%02d", sec / 3600, sec % 3600 / 60, sec % 60);
    }

    /**
     * Seconds as mm:ss.
     */
    public static String changeSecondToShortTime(int sec) {
        // Minutes are not wrapped into hours: 3725 s gives "62:05".
        return String.format("%02d:%02d", sec / 60, sec % 60);
    }

    public static String formatDouble0(double d) {
        return new DecimalFormat("0").format(d);
    }

    public static String formatDouble3(double d) {
        // Trailing zeros vanish and rounding is half-even: 1.23456 gives "1.235", 2.0 gives "2".
        return new DecimalFormat("0.###").format(d);
    }
}
