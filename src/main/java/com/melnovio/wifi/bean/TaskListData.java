/*
 * Holds two lists of TaskBean, one under dayTask and one under timeLimit, each null until set.
 */
package com.melnovio.wifi.bean;

import java.util.List;

public class TaskListData {
    private List<TaskBean> dayTask;
    private List<TaskBean> timeLimit;

    public List<TaskBean> getDayTask() {
        return dayTask;
    }

    public void setDayTask(List<TaskBean> dayTask) {
        this.dayTask = dayTask;
    }

    public List<TaskBean> getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(List<TaskBean> timeLimit) {
        this.timeLimit = timeLimit;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, which renders every TaskBean element, and a
        // null list appears as null.
        return "TaskListData{" +
                "dayTask=" + dayTask +
                ", timeLimit=" + timeLimit +
                '}';
    }

}
