package com.melnovio.wifi;

public class Constants {
    /**
     * Store-review mode, from the open config's marketAuditIsOpen.
     */
    public static boolean isTaoPi;
}
