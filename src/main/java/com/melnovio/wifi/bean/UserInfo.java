/*
 * Serializable record of one user's account state: identity and device fields, registration and
 * last-update metadata, money and gold totals with daily figures, payment and social binding
 * flags, profile data and a session token. Each private field has a paired getter and setter that
 * store the value unchanged, so nulls, empty strings and negative numbers all pass through. No
 * serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized before the change then fail to deserialize.
 */
package com.melnovio.wifi.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * Primitive fields start at 0 or false when their setter is never called, so a zero id or
     * version cannot be told apart from an unset one.
     */
    private int id;
    private int currentVersion;
    /**
     * String fields start as null and accept any text; nothing in this class trims, validates or
     * formats them.
     */
    private String imei;
    private String registerChannel; //注册渠道
    private int registerVersion; //注册版本
    /**
     * Times are kept as plain strings, so no parsing or format check happens here and any
     * comparison between them is textual.
     */
    private String registerTime;
    /**
     * Money amounts use double, so sums carry binary rounding; for example 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double balance;
    private int gold;
    private boolean inviteValid; //是否使用邀请码
    /**
     * Stays 0 until set; only its setter changes it, and nothing here ties it to inviteValid.
     */
    private int inviteUserId; //邀请人的userId
    private String invitePath;//邀请链接
    private String updateTime;
    private int updateVersion;
    private boolean bindWeixin; //是否绑定微信
    private boolean bindAlipay; //是否绑定支付宝
    private String alipayAcount; //支付宝账号
    private String alipayName; //支付宝姓名
    private String headImgurl; //头像
    private String openId;
    private String nickName;
    private double todayIncome;
    private int todayGold;
    /**
     * Held like every other field, so it is included both in serialized copies and in the toString
     * output.
     */
    private String token;
    private String registerAward;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getRegisterChannel() {
        return registerChannel;
    }

    public void setRegisterChannel(String registerChannel) {
        this.registerChannel = registerChannel;
    }

    public int getRegisterVersion() {
        return registerVersion;
    }

    public void setRegisterVersion(int registerVersion) {
        this.registerVersion = registerVersion;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    /**
     * Boolean properties use an is-prefixed getter, giving the JavaBeans property names
     * inviteValid, bindWeixin and bindAlipay.
     */
    public boolean isInviteValid() {
        return inviteValid;
    }

    public void setInviteValid(boolean inviteValid) {
        this.inviteValid = inviteValid;
    }

    public int getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(int inviteUserId) {
        this.inviteUserId = inviteUserId;
    }

    public String getInvitePath() {
        return invitePath;
    }

    public void setInvitePath(String invitePath) {
        this.invitePath = invitePath;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getUpdateVersion() {
        return updateVersion;
    }

    public void setUpdateVersion(int updateVersion) {
        this.updateVersion = updateVersion;
    }

    public boolean isBindWeixin() {
        return bindWeixin;
    }

    public void setBindWeixin(boolean bindWeixin) {
        this.bindWeixin = bindWeixin;
    }

    public boolean isBindAlipay() {
        return bindAlipay;
    }

    public void setBindAlipay(boolean bindAlipay) {
        this.bindAlipay = bindAlipay;
    }

    public String getAlipayAcount() {
        return alipayAcount;
    }

    public void setAlipayAcount(String alipayAcount) {
        this.alipayAcount = alipayAcount;
    }

    public String getAlipayName() {
        return alipayName;
    }

    public void setAlipayName(String alipayName) {
        this.alipayName = alipayName;
    }

    public String getHeadImgurl() {
        return headImgurl;
    }

    public void setHeadImgurl(String headImgurl) {
        this.headImgurl = headImgurl;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public double getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(double todayIncome) {
        this.todayIncome = todayIncome;
    }

    public int getTodayGold() {
        return todayGold;
    }

    public void setTodayGold(int todayGold) {
        this.todayGold = todayGold;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRegisterAward() {
        return registerAward;
    }

    public void setRegisterAward(String registerAward) {
        this.registerAward = registerAward;
    }

    @Override
    public String toString() {
        // Prints all 24 fields in declaration order; strings are wrapped in single quotes, so a
        // null prints as 'null', the same as the text null, and doubles go through
        // Double.toString, so a balance of 10 appears as 10.0.
        return "UserInfo{" +
                "id=" + id +
                ", currentVersion=" + currentVersion +
                ", imei='" + imei + '\'' +
                ", registerChannel='" + registerChannel + '\'' +
                ", registerVersion=" + registerVersion +
                ", registerTime='" + registerTime + '\'' +
                ", balance=" + balance +
                ", gold=" + gold +
                ", inviteValid=" + inviteValid +
                ", inviteUserId=" + inviteUserId +
                ", invitePath='" + invitePath + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", updateVersion=" + updateVersion +
                ", bindWeixin=" + bindWeixin +
                ", bindAlipay=" + bindAlipay +
                ", alipayAcount='" + alipayAcount + '\'' +
                ", alipayName='" + alipayName + '\'' +
                ", headImgurl='" + headImgurl + '\'' +
                ", openId='" + openId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", todayIncome=" + todayIncome +
                ", todayGold=" + todayGold +
                ", token='" + token + '\'' +
                ", registerAward='" + registerAward + '\'' +
                '}';
    }
}
