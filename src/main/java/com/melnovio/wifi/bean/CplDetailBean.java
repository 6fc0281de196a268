/*
 * Mirrors a detail response: top-level status, message, info, timestamp and user fields, plus a
 * nested ADInfoBean. ADInfoBean joins a CpaDataBaseInfo, an AwardListBean and a list of award
 * names. AwardListBean holds two lists of AwardBean, each describing one award step with its
 * level, day count, money and group. All classes are plain holders with accessors, and any nested
 * object stays null until set.
 */
package com.melnovio.wifi.bean;

import java.util.List;

/**
 * 功    能：CPL详情数据实体类
 **************************************************/
public class CplDetailBean {

    /**
     * status reads 0 until set, so a 0 cannot be told apart from an absent value.
     */
    private int status;
    private String msg;
    private String info;
    /**
     * A long, wide enough for either second or millisecond epoch values; its unit is not fixed
     * here.
     */
    private long current_timestamp;
    private int ptype;
    private int userId;
    /**
     * Reads false until set.
     */
    private boolean supportAndroidQ;
    private int grade;
    /**
     * The field name is capitalised; its accessors are getADInfo and setADInfo.
     */
    private ADInfoBean ADInfo;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public long getCurrent_timestamp() {
        return current_timestamp;
    }

    public void setCurrent_timestamp(long current_timestamp) {
        this.current_timestamp = current_timestamp;
    }

    public int getPtype() {
        return ptype;
    }

    public void setPtype(int ptype) {
        this.ptype = ptype;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isSupportAndroidQ() {
        return supportAndroidQ;
    }

    public void setSupportAndroidQ(boolean supportAndroidQ) {
        this.supportAndroidQ = supportAndroidQ;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public ADInfoBean getADInfo() {
        return ADInfo;
    }

    public void setADInfo(ADInfoBean ADInfo) {
        this.ADInfo = ADInfo;
    }

    /**
     * Static nested, so it can be created without a CplDetailBean instance.
     */
    public static class ADInfoBean {

        /**
         * Reuses CpaDataBaseInfo for the base fields of the ad info.
         */
        private CpaDataBaseInfo baseInfo;
        private AwardListBean awardList;
        /**
         * Kept apart from awardList; nothing here ties a name to an award list or checks that
         * their sizes match.
         */
        private List<String> awardName;

        public CpaDataBaseInfo getBaseInfo() {
            return baseInfo;
        }

        public void setBaseInfo(CpaDataBaseInfo baseInfo) {
            this.baseInfo = baseInfo;
        }

        public AwardListBean getAwardList() {
            return awardList;
        }

        public void setAwardList(AwardListBean awardList) {
            this.awardList = awardList;
        }

        /**
         * Returns the list as stored, so changes made through it affect this object.
         */
        public List<String> getAwardName() {
            return awardName;
        }

        public void setAwardName(List<String> awardName) {
            this.awardName = awardName;
        }

        /**
         * award0 and award1 share the AwardBean type and are independent; either can be null or
         * empty.
         */
        public static class AwardListBean {
            private List<AwardBean> award0;
            private List<AwardBean> award1;

            public List<AwardBean> getAward0() {
                return award0;
            }

            public void setAward0(List<AwardBean> award0) {
                this.award0 = award0;
            }

            public List<AwardBean> getAward1() {
                return award1;
            }

            public void setAward1(List<AwardBean> award1) {
                this.award1 = award1;
            }

            /**
             * One award step; its numeric fields read 0 until set.
             */
            public static class AwardBean {
                private int dlevel;         //等级
                private int num;        //天数
                /**
                 * needlevel is a double while dlevel is an int.
                 */
                private double needlevel;   //需要玩的等级
                private String event;        //事件
                /**
                 * progress is text beside the boolean progressType; no method reads one to
                 * interpret the other.
                 */
                private String progress;
                private boolean progressType;
                /**
                 * money is a double with a separate unit string; no rounding or formatting happens
                 * here.
                 */
                private double money;
                private String unit;
                /**
                 * groupname and awardgroup are set independently; the class does not keep them
                 * consistent.
                 */
                private String groupname;
                private int awardgroup;

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public int getDlevel() {
                    return dlevel;
                }

                public void setDlevel(int dlevel) {
                    this.dlevel = dlevel;
                }

                public double getNeedlevel() {
                    return needlevel;
                }

                public void setNeedlevel(double needlevel) {
                    this.needlevel = needlevel;
                }

                public String getEvent() {
                    return event;
                }

                public void setEvent(String event) {
                    this.event = event;
                }

                public String getProgress() {
                    return progress;
                }

                public void setProgress(String progress) {
                    this.progress = progress;
                }

                public boolean isProgressType() {
                    return progressType;
                }

                public void setProgressType(boolean progressType) {
                    this.progressType = progressType;
                }

                public double getMoney() {
                    return money;
                }

                public void setMoney(double money) {
                    this.money = money;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                public String getGroupname() {
                    return groupname;
                }

                public void setGroupname(String groupname) {
                    this.groupname = groupname;
                }

                public int getAwardgroup() {
                    return awardgroup;
                }

                public void setAwardgroup(int awardgroup) {
                    this.awardgroup = awardgroup;
                }
            }
        }
    }
}
