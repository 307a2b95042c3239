package com.privilin.hmcp.virtual;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the HMCP cloud-gaming SDK (not the real SDK): helpers of the on-screen
 * keyboard/gamepad. A large screen is one whose smallest width is at least 600dp; the server's
 * layout text is its "x86_virtual_layout_config" (or "x86_virtual_layout_config_large_screen").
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
}
