/*
 * Carries FPS reporting settings: the frame rate kept as text plus three integer thresholds, with
 * getFps converting the text on each read.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * <p>描述：处理 FPS </p>
 */

public class CheckFPS {
    /**fps*/
    private String fps;
    /**实时上报 数据延迟，单位毫秒*/
    private int fpsTime;
    /**实时上报 卡顿判断时间,单位毫秒*/
    private int stuckTime;
    /**实时上报 卡顿次数*/
    private int stuckCount;

    public int getFpsTime() {
        return fpsTime;
    }

    public void setFpsTime(int fpsTime) {
        this.fpsTime = fpsTime;
    }


    /**
     * Parses the stored text on every call; null or non-integer text such as "59.9" yields 0,
     * while "60" yields 60.
     */
    public int getFps() {
        int fps = 0;
        try {
            fps = Integer.valueOf(this.fps);
        } catch (Exception e) {

        }
        return fps;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public int getStuckTime() {
        return stuckTime;
    }

    public void setStuckTime(int stuckTime) {
        this.stuckTime = stuckTime;
    }

    public int getStuckCount() {
        return stuckCount;
    }

    public void setStuckCount(int stuckCount) {
        this.stuckCount = stuckCount;
    }
}
