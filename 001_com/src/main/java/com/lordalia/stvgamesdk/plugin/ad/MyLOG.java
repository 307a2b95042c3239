/*
 * CC passes messages to LOG.CC as they are; e passes them to LOG.e under the fixed TAG.
 */
package com.lordalia.stvgamesdk.plugin.ad;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 广告模块的日志，输出到 LOG
 */
public class MyLOG {

    private static final String TAG = "AdControl";

    public static void CC(String msg) {
        LOG.CC(msg);
    }

    public static void e(String msg) {
        LOG.e(TAG, msg);
    }
}
