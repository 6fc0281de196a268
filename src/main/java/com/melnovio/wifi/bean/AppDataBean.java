package com.melnovio.wifi.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the cooling list shows it.
 */
public class AppDataBean {
    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;
    public Drawable appIcon;
}
