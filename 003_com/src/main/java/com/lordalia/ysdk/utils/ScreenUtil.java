/*
 * Gives true only when the current configuration is landscape; portrait and undefined orientations
 * give false.
 */
package com.lordalia.ysdk.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 屏幕方向
 */
public class ScreenUtil {

    public static boolean isLandscapeOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
