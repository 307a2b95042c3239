package com.lordalia.stvgamesdk.plugin.scoremoudle;

/**
 * 签到加积分的结果: the points the sign-in added.
 */
public class AddPointBean {
    private int integral;

    public int getIntegral() {
        return integral;
    }
}
