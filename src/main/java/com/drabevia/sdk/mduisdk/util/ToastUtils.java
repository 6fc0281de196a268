/*
 * Shows text at once as a long or short toast on the given context, so the caller must be on a
 * looper thread.
 */
package com.drabevia.sdk.mduisdk.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
