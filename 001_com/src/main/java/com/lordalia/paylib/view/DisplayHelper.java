/*
 * Static store of the screen size, filled by initDisplayParams. int4scalY scales a height from the
 * 1080-pixel design to the real screen.
 */
package com.lordalia.paylib.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸：支付初始化时记录，按 1080 高的设计稿换算纵向尺寸
 */
public class DisplayHelper {
    private static final float DESIGN_HEIGHT = 1080f;

    public static int displayWidth;
    private static int displayHeight;

    public static void initDisplayParams(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        displayWidth = dm.widthPixels;
        displayHeight = dm.heightPixels;
    }

    /**
     * 设计稿上的纵向尺寸换算为当前屏幕像素
     */
    public static int int4scalY(int y) {
        // For example, with a 720 pixel tall screen, 540 becomes 540 * 720 / 1080 = 360. Before
        // initDisplayParams runs the height is 0, so every result is 0.
        return (int) (y * displayHeight / DESIGN_HEIGHT);
    }
}
