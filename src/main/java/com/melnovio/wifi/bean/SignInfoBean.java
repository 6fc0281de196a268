/*
 * Holds the same sign-in fields as SignData plus three more, isMuti, mutiGold and muti, each with
 * its own accessors; nothing here computes mutiGold from gold and muti.
 */
package com.melnovio.wifi.bean;

public class SignInfoBean {

    private int gold;
    private String signinDate;
    /**
     * isMuti is only a flag; it is not derived from muti or mutiGold.
     */
    private boolean isMuti;
    private int continueDays;
    /**
     * mutiGold and muti read 0 until set.
     */
    private int mutiGold;
    private boolean isSignin;
    private int muti;

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public String getSigninDate() {
        return signinDate;
    }

    public void setSigninDate(String signinDate) {
        this.signinDate = signinDate;
    }

    /**
     * Both boolean accessors double the is prefix, as isIsMuti and isIsSignin.
     */
    public boolean isIsMuti() {
        return isMuti;
    }

    public void setIsMuti(boolean isMuti) {
        this.isMuti = isMuti;
    }

    public int getContinueDays() {
        return continueDays;
    }

    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }

    public int getMutiGold() {
        return mutiGold;
    }

    public void setMutiGold(int mutiGold) {
        this.mutiGold = mutiGold;
    }

    public boolean isIsSignin() {
        return isSignin;
    }

    public void setIsSignin(boolean isSignin) {
        this.isSignin = isSignin;
    }

    public int getMuti() {
        return muti;
    }

    public void setMuti(int muti) {
        this.muti = muti;
    }

    @Override
    public String toString() {
        // Prints all seven fields in declaration order, quoting only signinDate.
        return "SignInfoBean{" +
                "gold=" + gold +
                ", signinDate='" + signinDate + '\'' +
                ", isMuti=" + isMuti +
                ", continueDays=" + continueDays +
                ", mutiGold=" + mutiGold +
                ", isSignin=" + isSignin +
                ", muti=" + muti +
                '}';
    }
}
