/*
 * Carries the gold amount of one extra reward, read-only.
 */
package com.melnovio.wifi.bean;

public class TurntableExtraAwardBean {

    private int gold;

    public int getGold() {
        return gold;
    }
}
