/*
 * Holds the timed-chest state together with the list of slots, each with an id, a time text and a
 * received flag.
 */
package com.melnovio.wifi.bean;

import java.util.List;

/**
 * The timed chests: the current slot, its countdown in seconds, state 2 once all are claimed.
 */
public class TimeAwardData {

    private int id;
    private int countdown;
    private int state;
    private List<ListBean> list;

    public int getId() {
        return id;
    }

    public int getCountdown() {
        return countdown;
    }

    public int getState() {
        return state;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One slot of the schedule. Its time is kept as text and is not parsed in this class.
     */
    public static class ListBean {
        private int id;
        private String time;
        private boolean receive;

        public int getId() {
            return id;
        }

        public String getTime() {
            return time;
        }

        public boolean isReceive() {
            return receive;
        }
    }
}
