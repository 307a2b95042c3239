/*
 * A data holder for one entry in the points history, which ScoreCenterDialog turns into a row.
 * integral may be positive or negative.
 */
package com.lordalia.stvgamesdk.plugin.scoremoudle;

/**
 * 积分明细: one change of the user's points.
 */
public class ScoreDetailBean {
    private String description;
    private int integral;
    private String createTime;

    public String getDescription() {
        return description;
    }

    public int getIntegral() {
        return integral;
    }

    public String getCreateTime() {
        return createTime;
    }
}
