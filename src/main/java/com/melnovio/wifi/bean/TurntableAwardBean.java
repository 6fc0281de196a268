/*
 * Plain mutable holder for one prize's four integer fields, read and written through paired
 * getters and setters with no checks, so any int, including zero or a negative value, is stored
 * exactly as given.
 */
package com.melnovio.wifi.bean;

/**
 * 转盘奖品的基础信息
 */
public class TurntableAwardBean {
    private int awardId; // 奖品id
    private int rate; // 概率
    private int awardGold; // 金币数量
    private int awardType; // 奖品类型

    public int getAwardId() {
        return awardId;
    }

    public void setAwardId(int awardId) {
        this.awardId = awardId;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getAwardGold() {
        return awardGold;
    }

    public void setAwardGold(int awardGold) {
        this.awardGold = awardGold;
    }

    public int getAwardType() {
        return awardType;
    }

    public void setAwardType(int awardType) {
        this.awardType = awardType;
    }

    @Override
    public String toString() {
        // Renders all four fields in declaration order; no quotes appear because every field is an
        // int.
        return "TurntableAwardBean{" +
                "awardId=" + awardId +
                ", rate=" + rate +
                ", awardGold=" + awardGold +
                ", awardType=" + awardType +
                '}';
    }
}
