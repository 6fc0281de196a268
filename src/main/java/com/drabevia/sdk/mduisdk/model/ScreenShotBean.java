package com.drabevia.sdk.mduisdk.model;

/**
 * One screenshot task of the SDK server's list.
 */
public class ScreenShotBean {
    public int id;
    public String title;
    public int reward;
}
