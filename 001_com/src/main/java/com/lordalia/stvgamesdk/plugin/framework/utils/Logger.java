/*
 * Forwards info messages to LOG, under the tag Logger unless the caller supplies its own tag.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 框架层日志，输出到 LOG
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void i(String msg) {
        LOG.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        LOG.i(tag, msg);
    }
}
