/*
 * Returns the running app's package name, or null when no Application can be found.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.app.Application;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * 当前应用的包名
 */
public class PackageUtil {

    public static String getPackageName() {
        Application app = BaseApplication.getApplicationByReflection();
        return app == null ? null : app.getPackageName();
    }
}
