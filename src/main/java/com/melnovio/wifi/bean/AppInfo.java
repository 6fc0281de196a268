package com.melnovio.wifi.bean;

/**
 * An installed app as reported to the server.
 */
public class AppInfo {

    private String appName;
    private String packageName;

    public AppInfo(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }
}
