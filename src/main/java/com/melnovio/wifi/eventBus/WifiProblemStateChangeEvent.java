/*
 * Carries one boolean flag, false by default, that the constructor sets and that stays readable
 * and replaceable through the getter and setter.
 */
package com.melnovio.wifi.eventBus;

public class WifiProblemStateChangeEvent {
    private boolean mHasProblem = false;

    public WifiProblemStateChangeEvent(boolean hasProblem) {
        this.mHasProblem = hasProblem;
    }

    public boolean hasProblem() {
        return mHasProblem;
    }

    public void setHasProblem(boolean hasProblem) {
        this.mHasProblem = hasProblem;
    }
}
