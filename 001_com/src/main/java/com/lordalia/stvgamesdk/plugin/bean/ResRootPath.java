/*
 * Holds the single directory the game names for unpacking resources.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * 游戏指定的资源解压目录
 */
public class ResRootPath {
    private String resUnZipToPath;

    public String getResUnZipToPath() {
        return resUnZipToPath;
    }
}
