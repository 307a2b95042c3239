/*
 * Measures how long the app has been installed, with a one-day constant for converting the result.
 */
package com.lordalia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 时间工具。
 */
public class TimeUtil {

    /** 一天的毫秒值 */
    public static final long day = 24 * 60 * 60 * 1000L;

    /**
     * 现在距本应用首次安装的毫秒数；查不到安装时间时为 0（按新用户算）。
     */
    public static long getDifferenceTime(Context context) {
        try {
            long firstInstallTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            // Example: an install two days ago gives about 172,800,000 ms, and dividing by day
            // gives 2.
            return System.currentTimeMillis() - firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
