/*
 * Mutable holder for one withdrawal option: its amounts, task counts, a state code and a selection
 * flag, each read and written through getters and setters that store values unchecked.
 */
package com.melnovio.wifi.bean;

public class WithdrawalBean {

    private int id;
    private double unlockAmount;
    private double amount;
    private int taskNums;
    /**
     * Typed as Object, as is remark, so callers must check and cast whatever value was set; either
     * stays null until set.
     */
    private Object taskTypes;
    private Object remark;
    private int state;
    /**
     * Stored independently of taskNums; nothing here keeps it at or below that count.
     */
    private int finishTaskNums;
    /**
     * Defaults to false; since the accessors are isSelected and setSelected, bean-style tools see
     * the property as selected, not isSelected.
     */
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getUnlockAmount() {
        return unlockAmount;
    }

    public void setUnlockAmount(double unlockAmount) {
        this.unlockAmount = unlockAmount;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getTaskNums() {
        return taskNums;
    }

    public void setTaskNums(int taskNums) {
        this.taskNums = taskNums;
    }

    public Object getTaskTypes() {
        return taskTypes;
    }

    public void setTaskTypes(Object taskTypes) {
        this.taskTypes = taskTypes;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFinishTaskNums() {
        return finishTaskNums;
    }

    public void setFinishTaskNums(int finishTaskNums) {
        this.finishTaskNums = finishTaskNums;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
