/*
 * Holds a pointer request from the game: showPointer is an int flag, and x and y are float
 * coordinates.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 游戏要求显示的指针：showPointer 1 时移到 (x, y)
 */
public class ShowPointer {
    private int showPointer;
    private float x;
    private float y;

    public int getShowPointer() {
        return showPointer;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
