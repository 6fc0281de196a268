package com.drabevia.sdk.mduisdk.util;

import android.content.Context;

import com.melnovio.wifi.utils.DeviceUtil;

/**
 * dp to pixels, for the banner offsets the task page gives in dp.
 */
public class DensityUtils {
    public static float dp2px(Context context, float dp) {
        return DeviceUtil.dp2px(context, dp);
    }
}
