/*
 * Holds only the scene name that the game reports.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 游戏上报的场景名
 */
public class ScreenName {
    private String sceneName;

    public String getSceneName() {
        return sceneName;
    }
}
