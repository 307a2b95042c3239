/*
 * Holds four integer settings for launcher error handling, each with a getter and setter; all read
 * 0 until set, and this class enforces no units or ranges.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class LauncherErrorConfig {
    //周期时间
    private int interval;
    //游戏程序时间
    private int gameTime;
    //游戏程序退出次数
    private int gameCount;
    //开启类型  1 为后台开启  2启动器开启
    private int startType;

    public int getGameCount() {
        return gameCount;
    }

    public void setGameCount(int gameCount) {
        this.gameCount = gameCount;
    }

    public int getGameTime() {
        return gameTime;
    }

    public void setGameTime(int gameTime) {
        this.gameTime = gameTime;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Returned as stored; values other than 1 or 2 pass through unchecked.
     */
    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }
}
