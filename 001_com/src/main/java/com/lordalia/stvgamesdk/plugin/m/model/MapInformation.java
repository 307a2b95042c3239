/*
 * Describes a game screen's name and the game objects on it with their positions; neither class
 * has accessors.
 */
package com.lordalia.stvgamesdk.plugin.m.model;

import java.util.List;

/**
 * 游戏当前界面的按钮分布
 */
public class MapInformation {
    private String UIName;
    private int ScanFrom;
    private List<GameObject> GameObjects;

    public static class GameObject {
        private String Name;
        private String BtnName;
        private int PX;
        private int PY;
    }
}
