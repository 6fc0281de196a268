/*
 * Immutable value for one link row. All four fields are set once in the constructor and then only
 * read through getters.
 */
package com.melnovio.wifi.bean;

/**
 * A link row: icon, title, description and the page it opens.
 */
public class FindListBean {

    /**
     * A drawable resource id, which the adapter passes straight to setImageResource.
     */
    private int iconRes;
    private String title;
    private String desc;
    private String url;

    public FindListBean(int iconRes, String title, String desc, String url) {
        this.iconRes = iconRes;
        this.title = title;
        this.desc = desc;
        this.url = url;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
