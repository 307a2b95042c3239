/*
 * One status string, which is null when the report omits it.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 游戏上报的状态
 */
public class GameStatus {
    private String gameStatus;

    public String getGameStatus() {
        return gameStatus;
    }
}
