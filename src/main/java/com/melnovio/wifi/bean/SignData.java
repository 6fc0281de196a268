/*
 * Holds one sign-in record: an int gold amount, the sign-in date as text, a consecutive-day count
 * and a signed-in flag.
 */
package com.melnovio.wifi.bean;

public class SignData {

    private int gold;
    private String signinDate;
    /**
     * continueDays reads 0 until set.
     */
    private int continueDays;
    private boolean isSignin;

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

    public int getContinueDays() {
        return continueDays;
    }

    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }

    /**
     * Named isIsSignin because the field already starts with is; setIsSignin is its pair.
     */
    public boolean isIsSignin() {
        return isSignin;
    }

    public void setIsSignin(boolean isSignin) {
        this.isSignin = isSignin;
    }

    @Override
    public String toString() {
        // Prints all four fields, quoting signinDate.
        return "SignData{" +
                "gold=" + gold +
                ", signinDate='" + signinDate + '\'' +
                ", continueDays=" + continueDays +
                ", isSignin=" + isSignin +
                '}';
    }
}
