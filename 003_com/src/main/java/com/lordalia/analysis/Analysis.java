/*
 * Holds static reporting settings and, on init, can install a crash logger in front of the
 * existing default handler. The setters only store values, so exceptionAnalysis and debug must be
 * set before init, which reads them once. appId and channel are read again each time a crash is
 * logged, so later changes to them still show up.
 */
package com.lordalia.analysis;

import android.content.Context;
import android.util.Log;

/**
 * 上报模块：记下应用 id 与渠道；开启异常分析时接管未捕获的异常，带上应用 id 与渠道记录后交回原来的处理器。
 * debug 打开时输出模块自己的日志。
 */
public class Analysis {
    private static final String TAG = "Analysis";
    private static String appId;
    private static String channel;
    private static boolean exceptionAnalysis;
    private static boolean debug;

    public static void setAppID(String id) {
        appId = id;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }

    public static void setExceptionAnalysis(boolean enable) {
        exceptionAnalysis = enable;
    }

    public static void setDebug(boolean enable) {
        debug = enable;
    }

    public static void init(Context context) {
        if (exceptionAnalysis) {
            // The earlier handler is captured before it is replaced so the crash still reaches it.
            // Calling init twice would wrap the chain twice and log each crash twice.
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    Log.e(TAG, "crash appId=" + appId + " channel=" + channel + " thread=" + thread.getName(), throwable);
                    // If no handler was installed before, the crash is only logged here.
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                }
            });
        }
        if (debug) {
            Log.i(TAG, "init " + context.getPackageName() + " appId=" + appId + " channel=" + channel
                    + " exceptionAnalysis=" + exceptionAnalysis);
        }
    }
}
