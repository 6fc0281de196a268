package com.melnovio.wifi.bean;

import java.io.Serializable;

/**
 * An entry of ConfigInfoData.r2; the app reads no field of it.
 */
public class ConfigInfoBean implements Serializable {
}
