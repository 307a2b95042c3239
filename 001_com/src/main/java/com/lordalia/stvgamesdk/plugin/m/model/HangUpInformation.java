/*
 * Read-only holder for the hang-up modes, chapters and levels; with only getters and no
 * constructor, each list stays null until filled from outside.
 */
package com.lordalia.stvgamesdk.plugin.m.model;

import java.util.List;

/**
 * 自动挂机可选的副本模式、章节和关卡
 */
public class HangUpInformation {
    private List<String> counterpartMode;
    private List<String> chapters;
    private List<CheckPoint> checkPoints;

    public List<String> getCounterpartMode() {
        return counterpartMode;
    }

    public List<String> getChapters() {
        return chapters;
    }

    public List<CheckPoint> getCheckPoints() {
        return checkPoints;
    }
}
