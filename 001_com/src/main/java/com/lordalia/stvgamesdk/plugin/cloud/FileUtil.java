/*
 * Converts between files and Base64 text for cloud backup. fileToBase64 reads a whole file into
 * memory and encodes it without line breaks, and base64ToFile decodes the same form and writes it
 * back. Both log IO failures instead of throwing and share one close helper.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.util.Base64;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 云手机文件备份：文件与 Base64 文本互转
 */
public class FileUtil {
    private static final String TAG = "cloud.FileUtil";

    /**
     * 读取文件内容转成 Base64，文件不存在或读取失败返回 ""
     */
    public static String fileToBase64(String path) {
        File file = new File(path);
        // Also returns "" for a directory, since isFile is false for it, so an empty result cannot
        // tell a missing file from an empty one.
        if (!file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // NO_WRAP keeps the text on one line, matching the flag used when decoding in
            // base64ToFile.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            LOG.e(TAG, "fileToBase64:" + e.getMessage());
            return "";
        } finally {
            close(in);
        }
    }

    /**
     * 把 Base64 内容写到 dirPath/fileName，目录不存在时创建；append 为 true 时追加到文件末尾，否则覆盖
     */
    public static void base64ToFile(String dirPath, String base64, String fileName, boolean append) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // If mkdirs fails, opening the stream below throws, and the error is only logged.
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            // With append true the decoded bytes go after any existing content; with false the
            // file is truncated first.
            out = new FileOutputStream(new File(dir, fileName), append);
            out.write(Base64.decode(base64, Base64.NO_WRAP));
        } catch (IOException e) {
            LOG.e(TAG, "base64ToFile:" + e.getMessage());
        } finally {
            close(out);
        }
    }

    /**
     * Skips null, so it also works for a stream that failed to open.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
