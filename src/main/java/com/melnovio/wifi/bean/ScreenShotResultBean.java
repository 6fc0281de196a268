package com.melnovio.wifi.bean;

/**
 * An entry of the high-value task list; the app reads no field of it.
 */
public class ScreenShotResultBean {
}
