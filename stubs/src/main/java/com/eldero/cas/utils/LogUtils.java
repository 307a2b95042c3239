package com.eldero.cas.utils;

import android.util.Log;

/** Stand-in for the cloud-phone (CAS) SDK (not the real SDK): its logger. */
public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
