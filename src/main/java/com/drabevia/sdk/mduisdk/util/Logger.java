/*
 * Wraps android.util.Log, and each call checks AdManager.isLogEnabled() at the moment it logs.
 * log, debug and d write at debug level, info and i at info level, v at verbose and error at
 * error.
 */
package com.drabevia.sdk.mduisdk.util;

import android.util.Log;

import com.drabevia.sdk.mduisdk.AdManager;

/**
 * The SDK's log: written only while AdManager.enableLog(true) is on.
 */
public class Logger {
    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (AdManager.isLogEnabled()) Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (AdManager.isLogEnabled()) Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (AdManager.isLogEnabled()) Log.v(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (AdManager.isLogEnabled()) Log.e(tag, msg);
    }
}
