/*
 * Holds one chapter's level names, readable only through its getter.
 */
package com.lordalia.stvgamesdk.plugin.m.model;

import java.util.List;

/**
 * 一个章节的关卡
 */
public class CheckPoint {
    private List<String> checkPoint;

    public List<String> getCheckPoint() {
        return checkPoint;
    }
}
