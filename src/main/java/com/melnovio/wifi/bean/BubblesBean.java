/*
 * Read-only holder of an id, a gold amount and an awarded flag, with getters and no setters.
 */
package com.melnovio.wifi.bean;

public class BubblesBean {

    private int id;
    private int gold;
    private boolean awarded;

    public int getId() {
        return id;
    }

    public int getGold() {
        return gold;
    }

    public boolean isAwarded() {
        return awarded;
    }
}
