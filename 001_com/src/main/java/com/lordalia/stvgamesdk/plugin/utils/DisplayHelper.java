/*
 * Scales design sizes to the screen by the ratio of the real short edge to 1080. The singleton
 * measures the screen once, on the first getInstance call, and uses that short edge for every
 * later conversion.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸换算：设计稿按 1920x1080 的横屏，按屏幕短边等比缩放。
 */
public class DisplayHelper {

    private static final int BASE_SIZE = 1080;

    private static DisplayHelper instance;

    private final int minWidth;

    private DisplayHelper(Context context) {
        int[] size = getRealScreenSize(context);
        minWidth = Math.min(size[0], size[1]);
    }

    /** 屏幕尺寸只取一次；之后的调用可以不带 context。 */
    public static synchronized DisplayHelper getInstance(Context context) {
        // The context passed on the first call decides the size. Contexts passed later are
        // ignored.
        if (instance == null) {
            instance = new DisplayHelper(context);
        }
        return instance;
    }

    /**
     * 按短边缩放：设计稿上的 size（以 1080 为短边）在本机的像素数
     */
    public int getSizeByMinWidth(int size) {
        // Multiplying before dividing keeps precision, and the result is rounded down. For
        // example, size 100 on a 720-pixel short edge gives 100*720/1080 = 66.
        return size * minWidth / BASE_SIZE;
    }

    /**
     * 屏幕真实宽高（包含导航栏），{宽, 高}
     */
    public static int[] getRealScreenSize(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics includes system decorations such as the navigation bar.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
