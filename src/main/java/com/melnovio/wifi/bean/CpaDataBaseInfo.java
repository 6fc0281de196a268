/*
 * Holds the base information of one entry as plain fields with getters and setters, and serves as
 * the baseInfo of CplDetailBean.ADInfoBean. Texts, dates and money figures are stored as they
 * arrive, as strings or doubles; no method converts or validates a field or links one field to
 * another.
 */
package com.melnovio.wifi.bean;

/**
 * cpa中baseInfo对象类
 */
public class CpaDataBaseInfo {

    private String appSize;
    /**
     * nowDate and stopTime are kept as text; any comparison between them needs parsing elsewhere.
     */
    private String nowDate;
    private String stopTime;
    private String appShowMsg;
    private String imgUrl;
    private String appDescription;
    private String appIntro;
    private String tipsNote;
    private String pageName;
    /**
     * Both ids are ints here, while CplDataBean keeps its adid as a String.
     */
    private int adtype;
    private int adid;
    private String adName;
    /**
     * Typed Object, so it holds whatever was assigned and readers must check its type before
     * casting.
     */
    private Object gameInfo;
    private String unit;
    /**
     * A String, separate from the double fields amoney and AMoney; setting one never updates the
     * others.
     */
    private String appAMoney;
    /**
     * The boolean flags read false until set.
     */
    private boolean appBind;
    private boolean appReg;
    /**
     * needActvivate is spelled as it stands; its accessors are isNeedActvivate and
     * setNeedActvivate.
     */
    private boolean needActvivate;
    /**
     * The H5 url and method are stored as given and are not checked against each other.
     */
    private String h5ActivateUrl;
    private String h5ActivateMethod;
    /**
     * avgMoney and magnitude are free text, not numbers.
     */
    private String avgMoney;
    private String magnitude;
    private boolean hiddenAward;
    private boolean hasAward;
    /**
     * limit is an int that reads 0 when unset; nothing here enforces it.
     */
    private int limit;
    /**
     * amoney and AMoney are two separate fields that differ only in letter case.
     */
    private double amoney;
    private double AMoney;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getAppIntro() {
        return appIntro;
    }

    public void setAppIntro(String appIntro) {
        this.appIntro = appIntro;
    }

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAppAMoney() {
        return appAMoney;
    }

    public void setAppAMoney(String appAMoney) {
        this.appAMoney = appAMoney;
    }

    public String getAppShowMsg() {
        return appShowMsg;
    }

    public void setAppShowMsg(String appShowMsg) {
        this.appShowMsg = appShowMsg;
    }

    public boolean isAppBind() {
        return appBind;
    }

    public void setAppBind(boolean appBind) {
        this.appBind = appBind;
    }

    public boolean isAppReg() {
        return appReg;
    }

    public void setAppReg(boolean appReg) {
        this.appReg = appReg;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    /**
     * Returns the same reference that was set; nothing is copied.
     */
    public Object getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(Object gameInfo) {
        this.gameInfo = gameInfo;
    }

    public String getNowDate() {
        return nowDate;
    }

    public void setNowDate(String nowDate) {
        this.nowDate = nowDate;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public boolean isNeedActvivate() {
        return needActvivate;
    }

    public void setNeedActvivate(boolean needActvivate) {
        this.needActvivate = needActvivate;
    }

    public String getH5ActivateUrl() {
        return h5ActivateUrl;
    }

    public void setH5ActivateUrl(String h5ActivateUrl) {
        this.h5ActivateUrl = h5ActivateUrl;
    }

    public String getH5ActivateMethod() {
        return h5ActivateMethod;
    }

    public void setH5ActivateMethod(String h5ActivateMethod) {
        this.h5ActivateMethod = h5ActivateMethod;
    }

    public String getTipsNote() {
        return tipsNote;
    }

    public void setTipsNote(String tipsNote) {
        this.tipsNote = tipsNote;
    }

    public String getAvgMoney() {
        return avgMoney;
    }

    public void setAvgMoney(String avgMoney) {
        this.avgMoney = avgMoney;
    }

    public String getMagnitude() {
        return magnitude;
    }

    public void setMagnitude(String magnitude) {
        this.magnitude = magnitude;
    }

    public boolean isHiddenAward() {
        return hiddenAward;
    }

    public void setHiddenAward(boolean hiddenAward) {
        this.hiddenAward = hiddenAward;
    }

    public boolean isHasAward() {
        return hasAward;
    }

    public void setHasAward(boolean hasAward) {
        this.hasAward = hasAward;
    }

    /**
     * Reads the lower-case amoney field, not AMoney.
     */
    public double getAmoney() {
        return amoney;
    }

    public void setAmoney(double amoney) {
        this.amoney = amoney;
    }

    /**
     * Reads the AMoney field; getAmoney above returns a different value.
     */
    public double getAMoney() {
        return AMoney;
    }

    public void setAMoney(double AMoney) {
        this.AMoney = AMoney;
    }
}
