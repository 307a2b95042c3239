/*
 * Keeps small app data in files. It serializes a map such as the saved account table into the
 * app's private files directory and reads it back, writes UTF-8 log text under external storage,
 * creates the private download directory and copies an asset to a path. The stream methods catch
 * failures and log them through LOG.e, so callers see them only by their effects. Each stream is
 * closed through close in a finally block.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * 文件工具：本地保存的账号列表、日志文件、安装包目录
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * 手机号登录保存的 手机号 -> "密码_游戏名"
     */
    public static final String PHACCOUNT_FILE_NAME = "ph_account.dat";

    /**
     * 账号文件
     */
    public static final String ACCOUNT_FILE_NAME = "account.dat";

    /**
     * 读取保存的账号表；文件不存在或读不出时返回空表
     */
    @SuppressWarnings("unchecked")
    public static LRULinkedHashMap<String, String> getObjectFromFile(Context context, String fileName) {
        // getFilesDir is private to the app.
        File file = new File(context.getFilesDir(), fileName);
        if (file.exists()) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(file));
                // A file holding another serialized class fails this cast with ClassCastException,
                // which the catch turns into the empty table below.
                return (LRULinkedHashMap<String, String>) ois.readObject();
            } catch (Exception e) {
                LOG.e(TAG, "getObjectFromFile:" + e.getMessage());
            } finally {
                close(ois);
            }
        }
        // A missing, unreadable or wrong-typed file gives a fresh table capped at 10 entries;
        // nothing is written until saveObjectToFile is called.
        return new LRULinkedHashMap<>(10);
    }

    public static void saveObjectToFile(Context context, Object object, String fileName) {
        ObjectOutputStream oos = null;
        try {
            // FileOutputStream truncates any existing file, so each save replaces the whole stored
            // object. A non-Serializable object makes writeObject throw NotSerializableException,
            // an IOException that is only logged.
            oos = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)));
            oos.writeObject(object);
        } catch (IOException e) {
            LOG.e(TAG, "saveObjectToFile:" + e.getMessage());
        } finally {
            close(oos);
        }
    }

    /**
     * 写到 SD 卡的 xiaoy/log/ 目录
     */
    public static void saveToSDCard(String fileName, String content) {
        // If the directory cannot be made, opening the file below throws, and that IOException is
        // only logged.
        File dir = new File(Environment.getExternalStorageDirectory() + "/xiaoy/log/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        OutputStream os = null;
        try {
            // Overwrites any existing file of the same name.
            os = new FileOutputStream(new File(dir, fileName));
            os.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            LOG.e(TAG, "saveToSDCard:" + e.getMessage());
        } finally {
            close(os);
        }
    }

    /**
     * 下载安装包的目录
     */
    public static String getAPKRootDir(Context context) {
        // Created on the first call; later calls find it and only return the path.
        File dir = new File(context.getFilesDir(), "xiaoy/sdk/download/apks");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static void copyFileFromAssets(Context context, String assetName, String destPath) {
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(assetName);
            os = new FileOutputStream(destPath);
            // Copies in 8 KB chunks until read returns -1; an error part way leaves a partial file
            // at destPath.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            LOG.e(TAG, "copyFileFromAssets:" + e.getMessage());
        } finally {
            // Each stream is closed separately, and close swallows its own IOException, so one
            // failing close still lets the other run.
            close(is);
            close(os);
        }
    }

    /**
     * Accepts null, so streams that were never opened are skipped.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LOG.e(TAG, "close:" + e.getMessage());
            }
        }
    }
}
