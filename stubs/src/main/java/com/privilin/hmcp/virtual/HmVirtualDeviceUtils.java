package com.privilin.hmcp.virtual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Vibrator;

import java.util.HashMap;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): helpers of the on-screen
 * keyboard/gamepad. A large screen is one whose smallest width is at least 600dp; the server's
 * layout text is its "x86_virtual_layout_config" (or "x86_virtual_layout_config_large_screen").
 * Angles are in degrees, counterclockwise from the right (screen y grows downwards).
 */
public class HmVirtualDeviceUtils {
    private static boolean usingLargeLayout;

    public static boolean usingLargeScreenConfig(HashMap<String, String> configs, Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static void dealUsingLargeLayoutConfig(boolean large) {
        usingLargeLayout = large;
    }

    public static String getX86VirtualLayoutConfigStr(HashMap<String, String> gameConfigs, Context context) {
        String large = gameConfigs.get("x86_virtual_layout_config_large_screen");
        if (usingLargeLayout && large != null) {
            return large;
        }
        return gameConfigs.get("x86_virtual_layout_config");
    }

    public static int dp2px(int dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** the picture the layout names by MD5; the stand-in keeps no downloaded pictures, so it is always the built-in one */
    public static Bitmap getBitmap(Context context, String md5, int imgId, int width, int height) {
        return getBitmapByImgID(context, imgId, width, height);
    }

    public static Bitmap getBitmapByImgID(Context context, int imgId, int width, int height) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), imgId);
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    public static boolean isInRect(float x, float y, Rect rect) {
        return rect.contains((int) x, (int) y);
    }

    /** angle (0..360) of the touch point seen from the centre */
    public static double getAngle(float touchX, float touchY, int centerX, int centerY) {
        double angle = Math.toDegrees(Math.atan2(centerY - touchY, touchX - centerX));
        return angle < 0 ? angle + 360 : angle;
    }

    public static void vibrator(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(30);
        }
    }
}
