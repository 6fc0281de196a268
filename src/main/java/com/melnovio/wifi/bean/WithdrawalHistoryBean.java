package com.melnovio.wifi.bean;

/**
 * A withdrawal application: withdrawType 1 WeChat, else Alipay; state 0 in review, 1 paid, else failed.
 */
public class WithdrawalHistoryBean {

    private String createTime;
    private int withdrawType;
    private double amount;
    private int state;
    private String withdrawResult;

    public String getCreateTime() {
        return createTime;
    }

    public int getWithdrawType() {
        return withdrawType;
    }

    public double getAmount() {
        return amount;
    }

    public int getState() {
        return state;
    }

    public String getWithdrawResult() {
        return withdrawResult;
    }
}
