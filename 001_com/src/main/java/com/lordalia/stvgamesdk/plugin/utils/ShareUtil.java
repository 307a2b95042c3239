/*
 * Hands a local file to other apps, either through the system send chooser or a view intent, and
 * turns a bitmap into PNG bytes. Both intent methods build their Uri with getUri and grant read
 * permission on it. They add FLAG_ACTIVITY_NEW_TASK so that a context that is not an Activity can
 * start them.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 分享文件与微信分享缩略图
 */
public class ShareUtil {

    /**
     * 手机：用系统分享发送文件
     */
    public static void openFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, getUri(context, file));
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, "分享日志"));
    }

    /**
     * 电视：用能打开文本的应用查看文件
     */
    public static void openFileByApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUri(context, file), "text/plain");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Uri getUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 位图转 PNG 字节，needRecycle 为 true 时转换后回收位图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality 100 has no effect for PNG, which is lossless.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling happens after compress, when the bytes are already in output; once
            // needRecycle is true, the caller must not draw bmp again.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
