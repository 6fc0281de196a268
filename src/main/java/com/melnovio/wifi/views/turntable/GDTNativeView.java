package com.melnovio.wifi.views.turntable;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The native ad container of the sign-in and turntable dialogs; it loads as GrttNativeView does.
 */
public class GDTNativeView extends GrttNativeView {

    public GDTNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
