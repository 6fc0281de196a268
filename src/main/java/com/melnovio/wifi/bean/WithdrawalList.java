/*
 * Groups withdrawal options into two lists, newer and other, kept by reference as given; either
 * stays null until its setter is called.
 */
package com.melnovio.wifi.bean;

import java.util.List;

public class WithdrawalList {

    private List<WithdrawalBean> newer;
    private List<WithdrawalBean> other;

    public List<WithdrawalBean> getNewer() {
        return newer;
    }

    public void setNewer(List<WithdrawalBean> newer) {
        this.newer = newer;
    }

    public List<WithdrawalBean> getOther() {
        return other;
    }

    public void setOther(List<WithdrawalBean> other) {
        this.other = other;
    }
}
