package com.tencent.bugly.agent;

import android.app.Activity;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

/**
 * Stand-in for Bugly's game agent (not the real agent): it bridges a game engine to Bugly's crash
 * report. The engine's activity is the one the engine handed over (setGameAgentActivity), null
 * before. Script exceptions go to CrashReport as caught exceptions, logs to the Android log.
 */
public class GameAgent {
    private static final String TAG = "GameAgent";

    private static Activity activity;

    public static void setGameAgentActivity(Activity gameActivity) {
        activity = gameActivity;
    }

    public static Activity getCocosActivity() {
        return activity;
    }

    public static void postException(int category, String name, String msg, String traceback, boolean quit) {
        CrashReport.postCatchedException(new Throwable(category + " " + name + ": " + msg + "\n" + traceback));
        if (quit) {
            System.exit(0);
        }
    }

    public static void setLog(int level, String tag, String content) {
        Log.println(level <= 1 ? Log.ERROR : level == 2 ? Log.WARN : level == 3 ? Log.INFO : Log.DEBUG, tag, content);
    }
}
