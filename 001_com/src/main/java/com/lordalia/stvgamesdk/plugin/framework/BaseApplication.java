/*
 * Supplies the process's Application. It returns the value given to setApplication if there is
 * one, and otherwise the result of the hidden ActivityThread.currentApplication, read by
 * reflection.
 */
package com.lordalia.stvgamesdk.plugin.framework;

import android.app.Application;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 插件所在进程的 Application：初始化后由 setApplication 设置，之前通过 ActivityThread 反射取得。
 */
public class BaseApplication {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplicationByReflection() {
        if (application != null) {
            return application;
        }
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            LOG.e("BaseApplication", "getApplicationByReflection:" + e.getMessage());
        }
        return null;
    }
}
