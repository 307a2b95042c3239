/*
 * Requests, in one call with the given requestCode, only the listed permissions not yet granted.
 * Below Android 6.0, or when context is not an Activity, it does nothing, and when all are already
 * granted no request is made.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：只申请还没有授予的权限（Android 6.0 及以上，context 须为 Activity）
 */
public class PermissionUtils {

    public static void checkAndRequestMorePermissions(Context context, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(context instanceof Activity)) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            ((Activity) context).requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }
}
