/*
 * Thin wrapper over android.util.Log. Info output prints only while the static DEBUG flag is true;
 * errors and warnings always print. Most of the short-named extra methods route to i, under the
 * shared tag unless one is given.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.util.Log;

/**
 * 日志工具：host、plugin 和支付库共用。DEBUG 为 false 时只输出错误日志。
 */
public class LOG {

    /**
     * Public and mutable, so any caller can switch info logging on at runtime.
     */
    public static boolean DEBUG = false;

    private static final String TAG = "STVSDK";

    private static final LOG INSTANCE = new LOG();

    public static LOG self() {
        return INSTANCE;
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            // Log rejects a null message, so String.valueOf turns null into the text null.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void CC(String msg) {
        i(TAG, msg);
    }

    public static void zz(String msg) {
        i(TAG, msg);
    }

    public static void zz(String tag, String msg) {
        i(tag, msg);
    }

    /** level: "e" 错误, "w" 警告, 其余为普通日志 */
    public static void zz(String tag, String msg, String level) {
        if ("e".equals(level)) {
            e(tag, msg);
        } else if ("w".equals(level)) {
            Log.w(tag, String.valueOf(msg));
        } else {
            i(tag, msg);
        }
    }

    public static void Jack(String msg) {
        i(TAG, msg);
    }

    public void hzw(String msg) {
        i(TAG, msg);
    }
}
