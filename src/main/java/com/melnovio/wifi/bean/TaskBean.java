/*
 * Holds one task's display and navigation data: a title, a guide, a jump target with its type, a
 * prize and an icon. id and prize have only getters, so they are set by whatever fills the object,
 * not by these setters. The other fields can also be changed in code.
 */
package com.melnovio.wifi.bean;

/**
 * A task row; iconId is a local drawable id.
 */
public class TaskBean {

    private int id;
    private String title;
    private String guide;
    private String jumpTarget;
    private int jumpType;
    private double prize;
    private int iconId;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getJumpTarget() {
        return jumpTarget;
    }

    public void setJumpTarget(String jumpTarget) {
        this.jumpTarget = jumpTarget;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public double getPrize() {
        return prize;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}
