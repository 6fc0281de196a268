package com.drabevia.sdk.mduisdk.model;

import java.util.List;

/**
 * The SDK server's reply to the screenshot task request: code 1 is success.
 */
public class ScreenShotResult {
    public int code;
    public String msg;
    public List<ScreenShotBean> data;
}
