/*
 * One double frame rate, which reads 0.0 when the report omits it.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 游戏上报的当前帧率
 */
public class FpsBean {
    private double currentFPS;

    public double getCurrentFPS() {
        return currentFPS;
    }
}
