/*
 * Casts the WINDOW_SERVICE system service of the given context to WindowManager.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.view.WindowManager;

/**
 * 悬浮窗所用的 WindowManager
 */
public class WindowManagerHelper {

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
