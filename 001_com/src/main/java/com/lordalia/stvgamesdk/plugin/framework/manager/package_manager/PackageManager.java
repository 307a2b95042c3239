/*
 * Answers whether an app with a given package name is installed, using a single instance that
 * holds the application context.
 */
package com.lordalia.stvgamesdk.plugin.framework.manager.package_manager;

import android.content.Context;

/**
 * 已安装应用的查询
 */
public class PackageManager {

    private static PackageManager ins;

    private final Context context;

    private PackageManager(Context context) {
        // The application context is kept so that the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized PackageManager getIns(Context context) {
        if (ins == null) {
            ins = new PackageManager(context);
        }
        return ins;
    }

    public boolean isPackageInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
