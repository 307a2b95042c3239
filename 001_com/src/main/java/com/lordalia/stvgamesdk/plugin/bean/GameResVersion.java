/*
 * One int version, which reads 0 when the answer omits it.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 游戏资源的版本
 */
public class GameResVersion {
    private int version;

    public int getVersion() {
        return version;
    }
}
