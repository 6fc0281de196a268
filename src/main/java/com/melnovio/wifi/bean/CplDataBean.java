/*
 * Holds one CPL listing as flat fields, nearly all strings, with a getter and setter for each. It
 * implements Serializable, so a listing can be written and read with Java serialization. Only
 * downloadType has a starting value. Nothing here derives one field from another, so related
 * values such as the two download addresses or the two money figures are kept in step only by
 * whoever sets them.
 */
package com.melnovio.wifi.bean;

import java.io.Serializable;

/**
 * 功    能：CPL数据实体类
 **************************************************/
public class CplDataBean implements Serializable {

    /**
     * adid is a String here, while CpaDataBaseInfo stores its adid as an int.
     */
    private String adid;       //广告ID
    private String adname;     //应用名称
    private String adnamecut;  //应用名称缩写
    private String issue;      //广告期号
    /**
     * adtype, longMoney and stoptimsec are the only ints; each reads 0 until set.
     */
    private int adtype;        //广告类型
    private String intro;      //应用简介
    private String appsize;    //应用大小
    private String imgurl;     //应用图标链接
    private String showmoney;  //单机金额
    /**
     * Start and stop times are stored as text and are not parsed here.
     */
    private String starttime;  //开始时间
    private String stoptime;   //截止时间
    private String ustatus;    //项目状态

    /**
     * The only initialized field: getDownloadType returns "0" for a new object until a setter
     * replaces it, even with null.
     */
    private String downloadType = "0";    //下载方式
    private String unit;      //单位
    /**
     * adlink and downloadUrl are separate fields with separate accessors; setting one leaves the
     * other unchanged.
     */
    private String adlink;    //下载地址
    private String first_des; //部分说明
    /**
     * An int, unlike the string money fields, so it holds whole values only.
     */
    private int longMoney;    //永久价格
    private String magnitude; //单价描述
    private String trialinfo;   //试用期描述
    private String pagename;   //判断激活的页面名

    /**
     * An int, so it spans about 68 years of seconds in either direction before overflowing.
     */
    private int stoptimsec;     //当前时间和截止时间的秒差
    private String downloadUrl ;//下载地址
    /**
     * Separate from showmoney even though both carry the same note; the two are never synchronized
     * here.
     */
    private String avgMoney; //单机金额

    public String getDownloadType() {
        return downloadType;
    }

    /**
     * Accepts null, which replaces the default "0".
     */
    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getAdnamecut() {
        return adnamecut;
    }

    public void setAdnamecut(String adnamecut) {
        this.adnamecut = adnamecut;
    }

    public String getIssue() {
        return issue;
    }

    public void setIssue(String issue) {
        this.issue = issue;
    }

    public int getAdtype() {
        return adtype;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAppsize() {
        return appsize;
    }

    public void setAppsize(String appsize) {
        this.appsize = appsize;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getShowmoney() {
        return showmoney;
    }

    public void setShowmoney(String showmoney) {
        this.showmoney = showmoney;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStoptime() {
        return stoptime;
    }

    public void setStoptime(String stoptime) {
        this.stoptime = stoptime;
    }

    public String getUstatus() {
        return ustatus;
    }

    public void setUstatus(String ustatus) {
        this.ustatus = ustatus;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAdlink() {
        return adlink;
    }

    public void setAdlink(String adlink) {
        this.adlink = adlink;
    }

    public String getFirst_des() {
        return first_des;
    }

    public void setFirst_des(String first_des) {
        this.first_des = first_des;
    }

    public int getLongMoney() {
        return longMoney;
    }

    public void setLongMoney(int longMoney) {
        this.longMoney = longMoney;
    }

    public String getMagnitude() {
        return magnitude;
    }

    public void setMagnitude(String magnitude) {
        this.magnitude = magnitude;
    }

    public String getTrialinfo() {
        return trialinfo;
    }

    public void setTrialinfo(String trialinfo) {
        this.trialinfo = trialinfo;
    }

    public String getPagename() {
        return pagename;
    }

    public void setPagename(String pagename) {
        this.pagename = pagename;
    }

    public int getStoptimsec() {
        return stoptimsec;
    }

    public void setStoptimsec(int stoptimsec) {
        this.stoptimsec = stoptimsec;
    }

    public String getAvgMoney() {
        return avgMoney;
    }

    public void setAvgMoney(String avgMoney) {
        this.avgMoney = avgMoney;
    }

    /**
     * Returns downloadUrl, not adlink.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
