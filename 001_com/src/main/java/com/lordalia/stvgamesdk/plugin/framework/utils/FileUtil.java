/*
 * Creates directories and opens the system installer for an APK at a given file path.
 */
package com.lordalia.stvgamesdk.plugin.framework.utils;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

import java.io.File;

/**
 * 文件工具（框架层）
 */
public class FileUtil {

    public static boolean createDirs(File dir) {
        // True if the directory already exists or was just created; mkdirs also creates any
        // missing parent directories.
        return dir.exists() || dir.mkdirs();
    }

    /**
     * 调起系统安装界面安装 apk
     */
    public static void install(String filePath) {
        Application app = BaseApplication.getApplicationByReflection();
        // With no Application there is nothing to start the intent from, so the call quietly does
        // nothing.
        if (app == null) {
            return;
        }
        File apkFile = new File(filePath);
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required because the intent is started from an application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        app.startActivity(intent);
    }
}
