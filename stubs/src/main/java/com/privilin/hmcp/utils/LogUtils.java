package com.privilin.hmcp.utils;

import android.util.Log;

/** Stand-in for the HMCP cloud-gaming SDK (not the real SDK): its logger. */
public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
