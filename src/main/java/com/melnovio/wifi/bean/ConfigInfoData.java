/*
 * Groups a string-keyed map of doubles, a list of ConfigInfoBean entries and five scalar settings,
 * all behind plain accessors. It implements Serializable, and toString prints every field.
 */
package com.melnovio.wifi.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ConfigInfoData implements Serializable {

    /**
     * r1 and r2 have package access, unlike the private fields, so other classes in this package
     * can read them without the getters.
     */
    HashMap<String, Double> r1;
    List<ConfigInfoBean> r2;
    /**
     * The int fields read 0 until set, so a 0 cannot be told apart from a missing value.
     */
    private int duration;
    private int adType;
    private String adId;
    private int adSource;
    private int taskingId;

    public HashMap<String, Double> getR1() {
        return r1;
    }

    public void setR1(HashMap<String, Double> r1) {
        this.r1 = r1;
    }

    public List<ConfigInfoBean> getR2() {
        return r2;
    }

    public void setR2(List<ConfigInfoBean> r2) {
        this.r2 = r2;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getAdSource() {
        return adSource;
    }

    public void setAdSource(int adSource) {
        this.adSource = adSource;
    }

    public int getTaskingId() {
        return taskingId;
    }

    public void setTaskingId(int taskingId) {
        this.taskingId = taskingId;
    }

    @Override
    public String toString() {
        // Both collections print through their own toString, and a null one appears as null.
        return "ConfigInfoData{" +
                "r1=" + r1 +
                ", r2=" + r2 +
                ", duration=" + duration +
                ", adType=" + adType +
                ", adId='" + adId + '\'' +
                ", adSource=" + adSource +
                ", taskingId=" + taskingId +
                '}';
    }

}
