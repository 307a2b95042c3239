package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 积分兑换 Y 币的一档：integralNumber 积分换 yNumber 个 Y 币
 */
public class Exchange {
    private int id;
    private int integralNumber;
    private int yNumber;

    public int getId() {
        return id;
    }

    public int getIntegralNumber() {
        return integralNumber;
    }

    public int getYNumber() {
        return yNumber;
    }
}
