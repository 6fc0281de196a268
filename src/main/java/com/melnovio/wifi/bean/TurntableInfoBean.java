/*
 * Holds the spin counts and the list of extra chests. Each chest has the spin count that unlocks
 * it and its state.
 */
package com.melnovio.wifi.bean;

import java.util.List;

public class TurntableInfoBean {

    private int remainNum;
    private int lotteryNum;
    private List<ExtralistBean> extralist;

    public int getRemainNum() {
        return remainNum;
    }

    public int getLotteryNum() {
        return lotteryNum;
    }

    public List<ExtralistBean> getExtralist() {
        return extralist;
    }

    /**
     * Prints every field for logging. The list prints through ExtralistBean.toString, giving for
     * example extralist=[{matchTimes=5, state=1}].
     */
    @Override
    public String toString() {
        return "TurntableInfoBean{remainNum=" + remainNum + ", lotteryNum=" + lotteryNum + ", extralist=" + extralist + "}";
    }

    /**
     * A chest: reached after matchTimes spins; state 0 not reached, 1 claimable, 2 claimed.
     */
    public static class ExtralistBean {
        private int matchTimes;
        private int state;

        public int getMatchTimes() {
            return matchTimes;
        }

        public int getState() {
            return state;
        }

        @Override
        public String toString() {
            return "{matchTimes=" + matchTimes + ", state=" + state + "}";
        }
    }
}
