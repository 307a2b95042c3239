/*
 * Read-only flags, a message and two remaining-time ints. Every int reads 0 when absent, so a
 * missing haveRemainDuration looks the same as an explicit 0.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 可玩时长：haveRemainDuration 0 未查到，1 有剩余，2、3 时长耗尽；剩余时长单位为分钟
 */
public class AvailableTime {
    private int haveRemainDuration;
    private int isPrompt;
    private String msg;
    private int singleDayRemain;
    private int singleTimeRemain;

    public int getHaveRemainDuration() {
        return haveRemainDuration;
    }

    public int getIsPrompt() {
        return isPrompt;
    }

    public String getMsg() {
        return msg;
    }

    public int getSingleDayRemain() {
        return singleDayRemain;
    }

    public int getSingleTimeRemain() {
        return singleTimeRemain;
    }
}
