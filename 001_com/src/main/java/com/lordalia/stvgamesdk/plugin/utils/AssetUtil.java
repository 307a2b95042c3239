/*
 * Checks whether a file name is present at the top level of an app's assets.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.res.AssetManager;

import java.io.IOException;

/**
 * assets 目录
 */
public class AssetUtil {

    /**
     * assets 根目录下是否有该文件
     */
    public static boolean exists(AssetManager assets, String fileName) throws IOException {
        // Only the root directory is listed, so a name such as "dir/file.json" never matches. The
        // comparison is exact and case-sensitive.
        String[] names = assets.list("");
        if (names != null) {
            for (String name : names) {
                if (name.equals(fileName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
