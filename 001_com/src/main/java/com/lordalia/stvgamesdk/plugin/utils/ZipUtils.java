/*
 * Extracts every entry of a zip file into a directory, streaming each entry through one shared 8
 * KB buffer.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip 解压
 */
public class ZipUtils {

    /**
     * 把 zipFile 解压到 destDir，已有同名文件会被覆盖；条目路径不得跳出 destDir
     */
    public static void unzipFile(File zipFile, File destDir) throws IOException {
        // The trailing separator makes the prefix test exact: without it, a destination of
        // "/a/out" would also accept "/a/outside/x".
        String destPath = destDir.getCanonicalPath() + File.separator;
        ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File out = new File(destDir, entry.getName());
                // Canonical paths resolve ".." and symlinks, so an entry such as "../x" falls
                // outside destPath and stops the extraction with IOException. Files written before
                // that point stay on disk.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("bad zip entry: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    // Entries can arrive without their directory entries, so missing parents are
                    // created here.
                    parent.mkdirs();
                }
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                try {
                    copy(zis, os, buffer);
                } finally {
                    os.close();
                }
            }
        } finally {
            zis.close();
        }
    }

    private static void copy(InputStream is, OutputStream os, byte[] buffer) throws IOException {
        int len;
        // On a ZipInputStream, read returns -1 at the end of the current entry, so each call to
        // copy writes exactly one entry.
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
    }
}
