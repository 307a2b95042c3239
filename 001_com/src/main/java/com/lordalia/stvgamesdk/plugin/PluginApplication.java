/*
 * Static access to the plugin process's Application. It goes through BaseApplication's
 * reflection-based getter instead of holding a reference of its own.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Application;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

/**
 * 插件所在进程的 Application（同 BaseApplication）
 */
public class PluginApplication {

    public static Application getApplication() {
        return BaseApplication.getApplicationByReflection();
    }
}
