/*
 * Holds four award figures for an account as strings, each behind a plain getter and setter;
 * nothing here parses, checks or totals them.
 */
package com.melnovio.wifi.bean;

public class AccountStatistics {
    /**
     * Values stay null until set, so callers doing arithmetic must parse them and handle null.
     */
    private String goldAward;
    private String inviteAward;
    private String redAward;
    private String taskAward;

    public String getGoldAward() {
        return goldAward;
    }

    public void setGoldAward(String goldAward) {
        this.goldAward = goldAward;
    }

    public String getInviteAward() {
        return inviteAward;
    }

    public void setInviteAward(String inviteAward) {
        this.inviteAward = inviteAward;
    }

    public String getRedAward() {
        return redAward;
    }

    public void setRedAward(String redAward) {
        this.redAward = redAward;
    }

    public String getTaskAward() {
        return taskAward;
    }

    public void setTaskAward(String taskAward) {
        this.taskAward = taskAward;
    }
}
