/*
 * Routes info and error logging to android.util.Log only while the public flag isDebug is true.
 */
package com.melnovio.wifi.utils;

import android.util.Log;

public class MyLog {

    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            // The "" + prefix hands a null message on as the text "null".
            Log.i(tag, "" + msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, "" + msg);
        }
    }
}
